/*
 * Supplies the one NetworkDisruptionApi service in the topology; single() throws unless exactly
 * one exists.
 */
package fleet.plugins.devkit.frontend

import fleet.api.NetworkDisruptionApi
import fleet.common.topology.Service
import fleet.common.topology.all

private object BannedService : () -> Service<NetworkDisruptionApi> {
    override fun invoke(): Service<NetworkDisruptionApi> =
      all(NetworkDisruptionApi).single()
  }
