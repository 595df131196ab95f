/*
 * Turns a flow of banned route sets into a Boolean flow for one provider by wrapping each
 * downstream collector in ProviderBannedCollector.
 */
package fleet.plugins.devkit.frontend

import fleet.common.topology.ServiceProviderEntity
import fleet.util.UID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProviderBannedFlow(private val flow: Flow<Set<UID>>, private val provider: ServiceProviderEntity) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Each set becomes true while the provider's route is absent, false once present.
    flow.collect(ProviderBannedCollector(collector, provider))
  }

}
