/*
 * Supplies, on demand, a flow that emits true whenever this client's route is among the banned
 * routes from bannedFlow.
 */
package fleet.plugins.devkit.frontend

import fleet.common.topology.ClientConnectionEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class BannedCellFlow(private val client: ClientConnectionEntity): suspend () -> Flow<Boolean> {
  override suspend fun invoke(): Flow<Boolean> {
    return bannedFlow().map { banned -> banned.contains(client.route) }
  }
}
