/*
 * Click handler that ignores its event scope and, through the plugin scope, submits an
 * asynchronous change deleting the entity with the stored id.
 */
package fleet.plugins.devkit.frontend.db

import fleet.kernel.changeAsync
import fleet.kernel.plugins.PluginScope
import noria.ui.events.HandlerScope

internal class DeleteEntityButtonHandler(
  private val pluginScope: PluginScope,
  private val entityId: Int,
) : (HandlerScope) -> Unit {
  override fun invoke(scope: HandlerScope) {
    pluginScope.changeAsync(DeleteEntityChange(entityId))
  }
}
