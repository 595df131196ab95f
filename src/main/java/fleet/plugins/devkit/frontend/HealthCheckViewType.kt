/*
 * Each call creates a new tab entity in a change, then builds a view bound to that tab.
 */
package fleet.plugins.devkit.frontend

import fleet.frontend.navigation.View
import fleet.frontend.navigation.ViewTypeBuilder
import fleet.kernel.change

internal suspend fun ViewTypeBuilder<Unit>.healthCheckViewType(): View<Unit> {
  val tab = change(NewHealthCheckTab)
  return View(tab, HealthCheckViewFactory(tab))
}
