/*
 * Makes the view's renderer by passing the tab and a HealthCheckRenderer for that same tab to
 * Runtime.closure, then handing the result to the builder's Renderer; the view handle is unused.
 */
package fleet.plugins.devkit.frontend

import fleet.frontend.navigation.Renderer
import fleet.frontend.navigation.ViewBuilder
import fleet.frontend.navigation.ViewHandle
import noria.impl.Runtime

internal class HealthCheckViewFactory(private val tab: HealthCheckTabEntity) :
  (ViewBuilder<Unit>, ViewHandle<Unit>) -> Renderer {
  override fun invoke(viewBuilder: ViewBuilder<Unit>, handle: ViewHandle<Unit>): Renderer =
    viewBuilder.Renderer(Runtime.closure(arrayOf<Any?>(tab), HealthCheckRenderer(tab)))
}
