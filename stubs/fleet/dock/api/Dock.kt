// Stand-in for the host IDE's API (dock): paths the launcher gives the IDE, and the keychain.
package fleet.dock.api

import fleet.common.topology.ServiceApi
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

data class DockPathKey(val name: String)

/** Paths the launcher set up, in the plug-in scope's coroutine context. */
class DockPaths(private val paths: Map<DockPathKey, Path>) : AbstractCoroutineContextElement(DockPaths) {
  fun getPath(key: DockPathKey): Path? = paths[key]

  companion object Key : CoroutineContext.Key<DockPaths>
}

/** Stores secrets of a backend; [meta] says which one ("name"). */
interface KeychainApi {
  val meta: Map<String, String>
  suspend fun setSecret(key: String, value: String)
  suspend fun getSecret(key: String): String?

  companion object : ServiceApi<KeychainApi>(KeychainApi::class)
}

/** A keychain in memory. */
class InMemoryKeychain(override val meta: Map<String, String>) : KeychainApi {
  private val secrets = ConcurrentHashMap<String, String>()
  override suspend fun setSecret(key: String, value: String) {
    secrets[key] = value
  }
  override suspend fun getSecret(key: String): String? = secrets[key]
}
