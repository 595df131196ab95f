/*
 * Ignores its input and always returns the plugin name list given at construction.
 */
package fleet.plugins.devkit.frontend

import fleet.bundles.PluginName

private class ConstantPluginNameList(
  private val dependentPlugins: List<PluginName>
): (List<PluginName>) -> List<PluginName> {
  override fun invoke(it: List<PluginName>): List<PluginName> = dependentPlugins
}
