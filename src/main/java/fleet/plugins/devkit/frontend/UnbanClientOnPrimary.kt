/*
 * Handler that lifts the ban on one client's route through the network disruption API, running the
 * call in a saga on the plugin scope.
 */
package fleet.plugins.devkit.frontend

import fleet.api.NetworkDisruptionApi
import fleet.common.topology.ClientConnectionEntity
import fleet.common.topology.all
import fleet.common.topology.api
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.ui.events.HandlerScope

internal class UnbanClientOnPrimary(
  private val pluginScope: PluginScope,
  private val client: ClientConnectionEntity,
) : (HandlerScope) -> Unit {
  override fun invoke(scope: HandlerScope) {
    pluginScope.saga {
      // Throws unless exactly one such API exists.
      val api = all(NetworkDisruptionApi).single().api
      api.unban(client.route)
    }
  }
}
