/*
 * Passes only the plugin's id to the service's getPluginNonOptionalReverseDependencies and returns
 * that list unchanged, suspending until the service replies.
 */
package fleet.plugins.devkit.frontend

import fleet.plugins.smartMode.common.BackendPluginsService
import fleet.plugins.smartMode.protocol.BackendPluginDependency
import fleet.plugins.smartMode.protocol.BackendPluginInfo

private suspend fun BackendPluginsService.pluginDependencies(plugin: BackendPluginInfo): List<BackendPluginDependency> {
  return getPluginNonOptionalReverseDependencies(plugin.id)
}
