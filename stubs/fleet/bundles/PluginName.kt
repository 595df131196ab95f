// Stand-in for the host IDE's API (bundles): plug-in names.
package fleet.bundles

/** A plug-in's name (a plain class, not a value class: entity properties hold it). */
data class PluginName(val name: String) {
  override fun toString(): String = name
}
