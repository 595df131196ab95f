/*
 * Renders the held viewer entity through viewerComponent, wrapped between entering and exiting a
 * Noria runtime scope.
 */
package fleet.plugins.devkit.frontend.db

import fleet.frontend.navigation.RenderOptions
import noria.NoriaContext
import noria.impl.Runtime

internal class DatabaseViewerContent(private val view: DatabaseViewerEntity) : (NoriaContext, RenderOptions) -> Unit {
  override fun invoke(context: NoriaContext, options: RenderOptions) {
    Runtime.enterScope(context, 378)
    context.viewerComponent(view)
    Runtime.exitScope(context)
  }
}
