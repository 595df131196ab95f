/*
 * Click handler for a provider's unban counterpart's sibling: it ignores the event scope and runs
 * BanProviderAction for its provider inside pluginScope.saga.
 */
package fleet.plugins.devkit.frontend

import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.common.topology.ServiceProviderEntity
import noria.ui.events.HandlerScope

class BanButtonHandler(private val pluginScope: PluginScope, private val provider: ServiceProviderEntity) : (HandlerScope) -> Unit {
  override fun invoke(scope: HandlerScope) {
    pluginScope.saga { BanProviderAction(provider)(this) }
  }

}
