// Stand-in for the host IDE's API (smart-mode protocol): backend kinds and backend plug-ins.
package fleet.plugins.smartMode.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class BackendKind(val name: String) {
  override fun toString(): String = name
}

@Serializable
@JvmInline
value class BackendPluginId(val id: String) {
  override fun toString(): String = id
}

/** A plug-in of a backend and the plug-ins it needs. */
@Serializable
data class BackendPluginInfo(
  val id: BackendPluginId,
  val kind: BackendKind,
  val version: String? = null,
  val dependencies: List<BackendPluginId> = emptyList(),
)

/** A plug-in that needs another one. */
@Serializable
data class BackendPluginDependency(val id: BackendPluginId, val kind: BackendKind)

@Serializable
sealed class BackendPluginReference {
  @Serializable
  @SerialName("marketplace")
  data class Marketplace(val id: BackendPluginId) : BackendPluginReference()
}

/** What a frontend plug-in requires of a backend, kept in its `<kind>-plugins` metadata as JSON. */
@Serializable
data class BackendRequirements(val pluginReferences: List<BackendPluginReference>? = null)
