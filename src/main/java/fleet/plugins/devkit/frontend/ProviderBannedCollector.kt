package fleet.plugins.devkit.frontend

import fleet.common.topology.ServiceProviderEntity
import fleet.util.UID
import kotlinx.coroutines.flow.FlowCollector

// Maps the set of banned routes to whether this provider is still enabled
class ProviderBannedCollector(private val collector: FlowCollector<Boolean>, private val provider: ServiceProviderEntity) : FlowCollector<Set<UID>> {
  override suspend fun emit(value: Set<UID>) {
    collector.emit(!value.contains(provider.route))
  }

}
