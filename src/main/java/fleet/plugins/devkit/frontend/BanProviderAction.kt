/*
 * Bans one provider's route through the network disruption API, which is looked up afresh on every
 * run; the passed CoroutineScope goes unused.
 */
package fleet.plugins.devkit.frontend

import fleet.api.NetworkDisruptionApi
import fleet.common.topology.ServiceProviderEntity
import fleet.common.topology.all
import fleet.common.topology.api
import kotlinx.coroutines.CoroutineScope

class BanProviderAction(private val provider: ServiceProviderEntity) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // single() demands exactly one registered NetworkDisruptionApi.
    val disruptionApi = all(NetworkDisruptionApi).single().api
    disruptionApi.ban(provider.route)
  }

}
