/*
 * Renders one tab's health-check view inside a Noria runtime scope.
 */
package fleet.plugins.devkit.frontend

import fleet.frontend.navigation.RenderOptions
import noria.NoriaContext
import noria.impl.Runtime

internal class HealthCheckRenderer(private val tab: HealthCheckTabEntity) : (NoriaContext, RenderOptions) -> Unit {
  override fun invoke(context: NoriaContext, options: RenderOptions) {
    Runtime.enterScope(context, 2)
    context.healthCheckView(tab)
    // Closes the scope opened above; the enter and exit calls must stay paired around the view
    // call.
    Runtime.exitScope(context)
  }
}
