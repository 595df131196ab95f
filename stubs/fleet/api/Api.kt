// Stand-in for the host IDE's API (service protocols): data exchanged with services, and the APIs named by descriptors.
package fleet.api

import fleet.common.topology.ServiceApi
import fleet.util.UID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.Serializable

data class BackendProgress(
  val title: String,
  val message: String? = null,
  val subMessage: String? = null,
  val fraction: Double? = null,
)

/** CPU load between 0 and 1; negative when the platform doesn't tell. */
data class CpuUsage(val load: Double) {
  override fun toString(): String = if (load < 0) "unavailable" else "%.1f%%".format(load * 100)
}

data class MemoryUsage(val usedBytes: Long, val totalBytes: Long) {
  override fun toString(): String = "${usedBytes / MB} MB used of ${totalBytes / MB} MB"

  private companion object {
    const val MB = 1024 * 1024
  }
}

interface ExecApi {
  suspend fun getEnvironment(): Map<String, String>
}

/** A path as its components; iterating a path gives them. */
data class FsPath(val components: List<String>) : Iterable<String> by components {
  override fun toString(): String = components.joinToString("/", prefix = "/")

  companion object {
    fun of(path: String): FsPath = FsPath(path.split('/', '\\').filter { it.isNotEmpty() })
  }
}

/** A file on the file system of a host. */
data class FileAddress(val fsId: String, val path: FsPath) {
  override fun toString(): String = "$fsId:$path"
}

/** What a host's file system says about itself when it is greeted. */
@Serializable
data class FsdGreeting(
  val hostName: String,
  val userName: String,
  val userHome: String,
  val workingDirectory: String,
  val osName: String,
  val osVersion: String,
  val osArch: String,
  val processId: Long,
)

interface NetworkDisruptionApi {
  suspend fun ban(route: UID)
  suspend fun unban(route: UID)
  fun bannedClients(): StateFlow<Set<UID>>

  companion object : ServiceApi<NetworkDisruptionApi>(NetworkDisruptionApi::class)
}

/** Network disruption that keeps the set of banned routes. */
class NetworkDisruption : NetworkDisruptionApi {
  private val banned = MutableStateFlow<Set<UID>>(emptySet())
  override suspend fun ban(route: UID) = banned.update { it + route }
  override suspend fun unban(route: UID) = banned.update { it - route }
  override fun bannedClients(): StateFlow<Set<UID>> = banned
}

@Serializable
data class ProjectRootId(val id: String) {
  override fun toString(): String = id
}

enum class ProjectRootStatus { Opening, Ready, Closing }

fun isReadyForRequests(status: ProjectRootStatus): Boolean = status == ProjectRootStatus.Ready
