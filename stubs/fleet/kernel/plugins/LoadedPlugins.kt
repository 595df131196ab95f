// Stand-in for the host IDE's API (plug-in loading): the plug-ins loaded in the kernel.
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.Entity
import fleet.bundles.PluginName

/** A plug-in's descriptor: its name and metadata (such as `<backend kind>-plugins`). */
data class PluginDescriptor(val name: PluginName, val meta: Map<String, String>)

interface LoadedPluginEntity : Entity {
  var pluginName: PluginName
  var plugin: PluginDescriptor
  /** Why loading failed, or null. */
  var error: String?
}
