/*
 * Ignores its input and always returns the dependency list given at construction, for use where a
 * list-replacing function is expected.
 */
package fleet.plugins.devkit.frontend

import fleet.plugins.smartMode.protocol.BackendPluginDependency

private class ConstantDependencyList(
  private val dependencies: List<BackendPluginDependency>
): (List<BackendPluginDependency>) -> List<BackendPluginDependency> {
  override fun invoke(it: List<BackendPluginDependency>): List<BackendPluginDependency> = dependencies
}
