package fleet.plugins.devkit.frontend

import fleet.frontend.navigation.RenderOptions
import noria.NoriaContext

internal class HealthCheckRenderer(private val tab: HealthCheckTabEntity) : (NoriaContext, RenderOptions) -> Unit {
  override fun invoke(context: NoriaContext, options: RenderOptions) {
    noria.impl.Runtime.enterScope(context, 2)
    context.healthCheckView(tab)
    noria.impl.Runtime.exitScope(context)
  }
}
