package fleet.plugins.devkit.frontend

import fleet.common.topology.ServiceProviderEntity
import fleet.util.UID
import kotlinx.coroutines.flow.FlowCollector

// Maps the set of banned routes to whether this provider is still enabled
class ProviderBannedCollector<T>(private val collector: FlowCollector<Boolean>, private val provider: ServiceProviderEntity) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    collector.emit(!(value as Set<UID>).contains(provider.route))
  }

}
