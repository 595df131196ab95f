/*
 * Handler that flips the kernel's debug disconnect state on each invocation.
 */
package fleet.plugins.devkit.frontend

import fleet.common.DebugDisconnectState
import fleet.kernel.Kernel
import fleet.rpc.core.toggle
import kotlinx.coroutines.flow.update
import noria.ui.events.HandlerScope

internal class ToggleDebugStateOnDangerous(private val kernel: Kernel) : (HandlerScope) -> Unit {
  override fun invoke(scope: HandlerScope) {
    // Skipped if the kernel meta has no such state; update applies toggle atomically.
    kernel.meta[DebugDisconnectState]?.update { state ->
      state.toggle()
    }
  }
}
