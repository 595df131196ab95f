// Stand-in for the host IDE (workspace description): the JSON a workspace is described by, and the entities and
// services it turns into.
package fleet.host

import andel.text.Text
import com.jetbrains.rhizomedb.ChangeScope
import fleet.api.ExecApi
import fleet.api.FileAddress
import fleet.api.FsPath
import fleet.api.NetworkDisruption
import fleet.api.NetworkDisruptionApi
import fleet.api.ProjectRootId
import fleet.api.ProjectRootStatus
import fleet.bundles.PluginName
import fleet.common.BackendInfo
import fleet.common.BackendService
import fleet.common.DebugDisconnectState
import fleet.common.ExecService
import fleet.common.FsService
import fleet.common.InternalModeEntity
import fleet.common.LocalExec
import fleet.common.LocalFileSystem
import fleet.common.ProjectRootsHookService
import fleet.common.WorkspaceEntity
import fleet.common.document.DaemonApi
import fleet.common.document.DocumentDaemonEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.common.fs.ProjectRoot
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.services.DocumentServiceInfoEntity
import fleet.common.topology.ClientConnectionEntity
import fleet.common.topology.HostEntity
import fleet.common.topology.HostId
import fleet.common.topology.ServiceEntity
import fleet.common.topology.ServiceProviderEntity
import fleet.common.topology.connected
import fleet.common.topology.newService
import fleet.common.topology.setActive
import fleet.common.workspace.Rosetta
import fleet.common.workspace.RosettaService
import fleet.dock.api.DockPathKey
import fleet.dock.api.DockPaths
import fleet.dock.api.InMemoryKeychain
import fleet.dock.api.KeychainApi
import fleet.frontend.editor.EditorEntity
import fleet.frontend.user.ClientId
import fleet.frontend.user.UserEntity
import fleet.java.common.JvmProjectModel
import fleet.java.common.JvmProjectModelService
import fleet.java.protocol.ClasspathEntry
import fleet.java.protocol.JvmProject
import fleet.java.protocol.JvmSourceSet
import fleet.java.protocol.JvmSourceSetId
import fleet.kernel.Kernel
import fleet.kernel.StorageKey
import fleet.kernel.shared
import fleet.kernel.storeDurably
import fleet.kernel.plugins.LoadedPluginEntity
import fleet.kernel.plugins.PluginDescriptor
import fleet.plugins.devkit.common.Testing
import fleet.plugins.devkit.common.TestingService
import fleet.plugins.smartMode.common.BackendIndexingStatusService
import fleet.plugins.smartMode.common.BackendPlugins
import fleet.plugins.smartMode.common.BackendPluginsService
import fleet.plugins.smartMode.common.Diagnostics
import fleet.plugins.smartMode.common.DiagnosticsService
import fleet.plugins.smartMode.protocol.BackendPluginInfo
import fleet.rpc.core.DebugConnectionState
import fleet.util.UID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.io.File
import java.nio.file.Path
import kotlin.reflect.KClass

@Serializable
data class Workspace(
  val name: String,
  val path: String? = null,
  val internalMode: Boolean = false,
  /** Dock paths by key name (`appCDSDumpPath`, `appCDSBuildClassListExecutablePath`, `appCDSDumpExecutablePath`). */
  val dockPaths: Map<String, String> = emptyMap(),
  val clients: List<ClientDescription> = emptyList(),
  val hosts: List<HostDescription> = emptyList(),
  val documents: List<DocumentDescription> = emptyList(),
  val loadedPlugins: List<LoadedPluginDescription> = emptyList(),
) {
  companion object {
    fun parse(json: String): Workspace = Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), json)
  }
}

/** A client connection; the one marked [self] is this frontend (its user gets the route as client id). */
@Serializable
data class ClientDescription(val route: String, val presentableName: String? = null, val active: Boolean = true, val self: Boolean = false)

@Serializable
data class HostDescription(val id: String, val label: String? = null, val providers: List<ProviderDescription> = emptyList())

@Serializable
data class ProviderDescription(
  val name: String,
  val route: String,
  val connected: Boolean = true,
  val services: List<ServiceDescription> = emptyList(),
)

/**
 * A service by [kind]: `fs`, `exec` (both serve the host), `rosetta`, `networkDisruption`, `keychain`, `testing`,
 * `diagnostics`, `backend` (with [backendKind] and [version]), `backendPlugins` (with [plugins]),
 * `indexingStatus`, `projectRoots` (with [roots]), `jvmProjectModel` (with [projects]).
 */
@Serializable
data class ServiceDescription(
  val kind: String,
  val backendKind: String? = null,
  val version: String? = null,
  val plugins: List<BackendPluginInfo> = emptyList(),
  val roots: List<ProjectRootDescription> = emptyList(),
  val projects: List<JvmProjectDescription> = emptyList(),
)

@Serializable
data class ProjectRootDescription(val id: String, val path: String, val status: ProjectRootStatus = ProjectRootStatus.Ready)

@Serializable
data class JvmProjectDescription(val root: String, val name: String, val sourceSets: List<SourceSetDescription>)

/** A source set's classpath; [testClasspath] is what only its tests need. */
@Serializable
data class SourceSetDescription(
  val id: String,
  val isTest: Boolean = false,
  val classpath: List<String> = emptyList(),
  val testClasspath: List<String> = emptyList(),
)

/** A document read from [path] on host [host]; [providers] name the providers serving it, with their [apis]. */
@Serializable
data class DocumentDescription(val host: String, val path: String, val providers: List<String> = emptyList(), val apis: List<String> = emptyList())

@Serializable
data class LoadedPluginDescription(val name: String, val meta: Map<String, String> = emptyMap(), val error: String? = null)

/** The path, when relative, taken from the directory the host runs in (the sample's paths are relative to the project). */
fun absolutePath(path: String): String = File(path).absoluteFile.normalize().path

fun Workspace.dockPaths(): DockPaths = DockPaths(dockPaths.map { (key, path) -> DockPathKey(key) to Path.of(path) }.toMap())

/**
 * Creates the workspace's entities in the kernel's database, in the shared partition (its editors in the kernel's
 * own), and registers the implementations of its services.
 */
fun Kernel.populate(workspace: Workspace) {
  val kernel = this
  meta[DebugDisconnectState] = MutableStateFlow(DebugConnectionState.Connect)
  changeSync { shared {
    new(WorkspaceEntity::class) {
      name = workspace.name
      path = workspace.path?.let(::absolutePath)
    }
    new(InternalModeEntity::class) { enabled = workspace.internalMode }
    var user: UserEntity? = null
    for (client in workspace.clients) {
      new(ClientConnectionEntity::class) {
        route = UID(client.route)
        presentableName = client.presentableName
        setActive(client.active)
      }
      if (client.self) user = new(UserEntity::class) {
        username = System.getProperty("user.name")
        clientId = ClientId(UID(client.route))
      }
    }
    val providers = HashMap<String, ServiceProviderEntity>()
    for (hostDescription in workspace.hosts) {
      val host = new(HostEntity::class) {
        label = hostDescription.label
        hostId = HostId(UID(hostDescription.id))
      }
      for (p in hostDescription.providers) {
        val provider = new(ServiceProviderEntity::class) {
          this.host = host
          route = UID(p.route)
          presentableName = p.name
          uid = UID(p.route)
          connected = p.connected
        }
        providers[p.name] = provider
        p.services.forEach { newServiceOf(kernel, host, provider, it) }
      }
    }
    val daemons = HashMap<String, DaemonApi>()
    for (d in workspace.documents) {
      val document = newFileDocument(File(d.path).takeIf { it.isFile }?.readText() ?: "", FileAddress(d.host, FsPath.of(absolutePath(d.path))))
      storeDurably(document, StorageKey("workspace"))
      user?.let { user -> inPartition(partition) { new(EditorEntity::class) { this.document = document; this.user = user } } }
      for (name in d.providers) {
        new(DocumentServiceInfoEntity::class) {
          documentEntity = document
          serviceProviderEntity = providers[name] ?: error("document ${d.path}: no provider $name")
          apis = d.apis
        }
        val daemon = daemons.getOrPut(name) { new(DaemonApi::class) { provider = providers.getValue(name) } }
        new(DocumentDaemonEntity::class) { this.document = document; daemonService = daemon }
      }
    }
    workspace.loadedPlugins.forEach { newLoadedPlugin(it.name, it.meta, it.error) }
  } }
}

/** A document with [text], read from the file at [address]. */
fun ChangeScope.newFileDocument(text: String, address: FileAddress): DocumentEntity {
  val document = new(DocumentEntity::class) { this.text = Text.makeText(text) }
  new(DocumentFileEntity::class) {
    this.document = document
    fileAddress = address
  }
  return document
}

/** Records a loaded plug-in, as the host does for each plug-in it loads. */
fun ChangeScope.newLoadedPlugin(name: String, meta: Map<String, String> = emptyMap(), error: String? = null): LoadedPluginEntity =
  new(LoadedPluginEntity::class) {
    pluginName = PluginName(name)
    plugin = PluginDescriptor(PluginName(name), meta)
    this.error = error
  }

private fun ChangeScope.newServiceOf(kernel: Kernel, host: HostEntity, provider: ServiceProviderEntity, s: ServiceDescription) {
  when (s.kind) {
    "fs" -> newService(kernel, FsService::class, provider, "FsService", LocalFileSystem()) { servingHost = host }
    "exec" -> newService(kernel, ExecService::class, provider, "ExecService", LocalExec() as ExecApi) { servingHost = host }
    "rosetta" -> newService(kernel, RosettaService::class, provider, "RosettaService", Rosetta())
    "networkDisruption" -> newService(kernel, apiService(), provider, "NetworkDisruptionApi", NetworkDisruption() as NetworkDisruptionApi)
    "keychain" -> newService(kernel, apiService(), provider, "KeychainApi", InMemoryKeychain(mapOf("name" to provider.presentableName)) as KeychainApi)
    "testing" -> newService(kernel, TestingService::class, provider, "TestingService", Testing())
    "diagnostics" -> newService(kernel, DiagnosticsService::class, provider, "DiagnosticsService", Diagnostics())
    "backend" -> newService(kernel, BackendService::class, provider, "BackendService", Unit) {
      info = BackendInfo(s.backendKind ?: provider.presentableName, s.version)
    }
    "backendPlugins" -> newService(kernel, BackendPluginsService::class, provider, "BackendPluginsService", BackendPlugins(s.plugins))
    "indexingStatus" -> newService(kernel, BackendIndexingStatusService::class, provider, "BackendIndexingStatusService", fleet.plugins.smartMode.common.IndexingStatus())
    "projectRoots" -> {
      val service = newService(kernel, ProjectRootsHookService::class, provider, "ProjectRootsHookService", Unit)
      for (r in s.roots) {
        new(SharedProjectRootStatusEntity::class) {
          this.service = service
          root = ProjectRoot(ProjectRootId(r.id), FileAddress(host.hostId.toString(), FsPath.of(absolutePath(r.path))))
          status = r.status
        }
      }
    }
    "jvmProjectModel" -> {
      val projects = s.projects.map { p ->
        JvmProject(ProjectRootId(p.root), p.name, p.sourceSets.map { JvmSourceSet(JvmSourceSetId(it.id), it.isTest) })
      }
      val classpaths = s.projects.flatMap { p ->
        p.sourceSets.map { set ->
          (ProjectRootId(p.root) to JvmSourceSetId(set.id)) to
            set.classpath.map { ClasspathEntry(it) } + set.testClasspath.map { ClasspathEntry(it, isTest = true) }
        }
      }.toMap()
      newService(kernel, JvmProjectModelService::class, provider, "JvmProjectModelService", JvmProjectModel(projects, classpaths))
    }
    else -> error("unknown service kind ${s.kind}")
  }
}

/** A service known only by its API: a plain service entity. */
@Suppress("UNCHECKED_CAST")
private fun <T> apiService(): KClass<ServiceEntity<T>> = ServiceEntity::class as KClass<ServiceEntity<T>>
