/*
 * Supplies an empty backend plugin list, used to clear the list state.
 */
package fleet.plugins.devkit.frontend

import fleet.plugins.smartMode.protocol.BackendPluginInfo

internal object EmptyPluginListState : () -> List<BackendPluginInfo> {
  override fun invoke(): List<BackendPluginInfo> = emptyList()
}
