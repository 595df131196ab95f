/*
 * A suspending function object that asks the diagnostics service for a thread dump and returns it
 * as a string; the coroutine scope argument is unused.
 */
package fleet.plugins.devkit.frontend

import fleet.plugins.smartMode.common.DiagnosticsService

import kotlinx.coroutines.CoroutineScope

internal object ThreadDumpFetch : suspend (CoroutineScope, DiagnosticsService) -> String {
  override suspend fun invoke(scope: CoroutineScope, service: DiagnosticsService): String {
    return service.requestThreadDump()
  }
}
