/*
 * Launches a coroutine that throws, so the failure surfaces in the perform scope rather than from
 * invoke.
 */
package fleet.plugins.devkit.frontend

import kotlinx.coroutines.launch
import noria.model.PerformScope

internal object ThrowingCallback : (PerformScope) -> Unit {
  override fun invoke(callback: PerformScope) {
    callback.coroutineScope.launch {
      throw Throwable("This is exception message")
    }
  }
}
