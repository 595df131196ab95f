package fleet.plugins.devkit.frontend

import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.plugins.smartMode.common.DiagnosticsService
import noria.ui.events.HandlerScope

// Asks the diagnostics service to throw an exception on its side.
internal class ThrowExceptionHandler(
  private val pluginScope: PluginScope,
  private val diagnosticsService: DiagnosticsService,
) : (HandlerScope) -> Unit {
  override fun invoke(scope: HandlerScope) {
    pluginScope.saga {
      diagnosticsRpcCall(diagnosticsService) { it.throwException() }
    }
  }
}
