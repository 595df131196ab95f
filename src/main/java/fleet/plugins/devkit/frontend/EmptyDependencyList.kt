/*
 * A singleton function that discards any dependency list it receives and always returns an empty
 * list.
 */
package fleet.plugins.devkit.frontend

import fleet.plugins.smartMode.protocol.BackendPluginDependency

private object EmptyDependencyList : (List<BackendPluginDependency>) -> List<BackendPluginDependency> {
  override fun invoke(it: List<BackendPluginDependency>): List<BackendPluginDependency> {
    return emptyList()
  }
}
