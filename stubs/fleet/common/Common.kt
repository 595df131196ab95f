// Stand-in for the host IDE's API (common services): host services, progress, workspace and internal mode.
package fleet.common

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.BackendProgress
import fleet.api.ExecApi
import fleet.api.FsdGreeting
import fleet.common.topology.HostServiceEntity
import fleet.common.topology.ServiceEntity
import fleet.common.topology.implementation
import fleet.kernel.KernelMetaKey
import fleet.kernel.change
import fleet.rpc.core.DebugConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import java.net.InetAddress

/** The file system of a host. */
interface FsService : HostServiceEntity<LocalFileSystem> {
  suspend fun greet(): FsdGreeting = implementation.greet()
}

/** The file system of this machine. */
class LocalFileSystem {
  fun greet(): FsdGreeting = FsdGreeting(
    hostName = runCatching { InetAddress.getLocalHost().hostName }.getOrNull() ?: System.getenv("HOSTNAME") ?: "localhost",
    userName = System.getProperty("user.name"),
    userHome = System.getProperty("user.home"),
    workingDirectory = System.getProperty("user.dir"),
    osName = System.getProperty("os.name"),
    osVersion = System.getProperty("os.version"),
    osArch = System.getProperty("os.arch"),
    processId = ProcessHandle.current().pid(),
  )
}

/** Runs processes on a host. */
interface ExecService : HostServiceEntity<ExecApi>, ExecApi {
  override suspend fun getEnvironment(): Map<String, String> = implementation.getEnvironment()
}

/** Processes of this machine inherit this process's environment. */
class LocalExec : ExecApi {
  override suspend fun getEnvironment(): Map<String, String> = System.getenv().toSortedMap()
}

data class BackendInfo(val kind: String, val version: String?)

/** A backend (a smart-mode server) and what it is. */
interface BackendService : ServiceEntity<Unit> {
  var info: BackendInfo
}

/** Tells which project roots a backend has opened (see SharedProjectRootStatusEntity). */
interface ProjectRootsHookService : ServiceEntity<Unit>

/** The kernel's switch that disconnects this frontend for debugging. */
object DebugDisconnectState : KernelMetaKey<MutableStateFlow<DebugConnectionState>>

/** A task's progress, shown while the task runs. */
interface ProgressEntity : Entity {
  var progress: BackendProgress
  var determinate: Boolean
}

class SimpleProgressProvider(val entity: ProgressEntity) {
  /** Changes the progress and prints it (the text-mode host's progress bar). */
  suspend fun update(f: ChangeScope.(BackendProgress) -> BackendProgress) {
    val p = change { f(entity.progress).also { entity.progress = it } }
    println("Progress: " + listOfNotNull(p.title, p.message, p.subMessage, p.fraction?.let { "${(it * 100).toInt()}%" }).joinToString(" - "))
  }
}

/** Runs [body] with a progress shown (and printed) under [title]; the progress goes when the body ends. */
suspend fun <T> withProgress(title: String, determinate: Boolean = false, body: suspend CoroutineScope.(SimpleProgressProvider) -> T): T {
  val entity = change {
    new(ProgressEntity::class) {
      progress = BackendProgress(title, fraction = if (determinate) 0.0 else null)
      this.determinate = determinate
    }
  }
  println("Progress: $title")
  try {
    return coroutineScope { body(SimpleProgressProvider(entity)) }
  }
  finally {
    change { delete(entity) }
    println("Progress: $title - done")
  }
}

/** The workspace this frontend is connected to. */
interface WorkspaceEntity : Entity {
  var name: String
  var path: String?
}

fun currentWorkspace(): WorkspaceEntity? = byEntityType(WorkspaceEntity::class).firstOrNull()

/** Present and enabled when the IDE runs in internal mode. */
interface InternalModeEntity : Entity {
  var enabled: Boolean
}

fun isInternalMode(): Boolean = byEntityType(InternalModeEntity::class).any { it.enabled }
