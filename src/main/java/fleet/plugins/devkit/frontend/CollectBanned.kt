/*
 * Forwards every banned-client set from a matched NetworkDisruptionApi service into a producer
 * channel.
 */
package fleet.plugins.devkit.frontend

import fleet.api.NetworkDisruptionApi
import fleet.common.topology.Service
import fleet.common.topology.api
import fleet.kernel.rete.Match
import fleet.kernel.rete.withMatch
import fleet.util.UID
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collectLatest

private suspend fun collectBanned(producer: ProducerScope<Set<UID>>, match: Match<Service<NetworkDisruptionApi>>) {
  // collectLatest cancels a send still pending when a newer set arrives, so stale sets are
  // dropped.
  match.withMatch { service ->
    service.api.bannedClients().collectLatest(producer::send)
  }
}
