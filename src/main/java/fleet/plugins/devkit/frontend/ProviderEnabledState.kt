/*
 * Builds, on each call, one provider's enabled-state flow by feeding bannedFlow() through
 * ProviderBannedFlow.
 */
package fleet.plugins.devkit.frontend

import fleet.common.topology.ServiceProviderEntity
import kotlinx.coroutines.flow.Flow

class ProviderEnabledState(private val provider: ServiceProviderEntity) : suspend () -> Flow<Boolean> {
  override suspend fun invoke(): Flow<Boolean> {
    return ProviderBannedFlow(bannedFlow(), provider)
  }

}
