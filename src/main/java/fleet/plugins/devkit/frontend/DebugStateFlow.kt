/*
 * Supplies a read-only view of the shared debug connection state flow, so callers can watch
 * changes but cannot set the value.
 */
package fleet.plugins.devkit.frontend

import fleet.rpc.core.DebugConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class DebugStateFlow(
  private val disconnector: MutableStateFlow<DebugConnectionState>): suspend () -> Flow<DebugConnectionState> {

  override suspend fun invoke(): Flow<DebugConnectionState> {
    return disconnector.asStateFlow()
  }
}
