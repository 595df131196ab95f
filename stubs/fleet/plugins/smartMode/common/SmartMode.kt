// Stand-in for the host IDE's API (smart-mode services): backend plug-ins, indexing status and diagnostics.
package fleet.plugins.smartMode.common

import com.sun.management.OperatingSystemMXBean
import fleet.api.CpuUsage
import fleet.api.MemoryUsage
import fleet.api.ProjectRootId
import fleet.common.topology.ServiceEntity
import fleet.common.topology.implementation
import fleet.plugins.smartMode.protocol.BackendPluginDependency
import fleet.plugins.smartMode.protocol.BackendPluginId
import fleet.plugins.smartMode.protocol.BackendPluginInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import java.lang.management.ManagementFactory
import java.time.Instant

interface BackendPluginsService : ServiceEntity<BackendPlugins> {
  suspend fun getBackendPlugins(): List<BackendPluginInfo> = implementation.plugins
  suspend fun getPluginNonOptionalReverseDependencies(id: BackendPluginId): List<BackendPluginDependency> =
    implementation.reverseDependencies(id)
}

/** The plug-ins a backend has loaded. */
class BackendPlugins(val plugins: List<BackendPluginInfo>) {
  fun reverseDependencies(id: BackendPluginId): List<BackendPluginDependency> =
    plugins.filter { id in it.dependencies }.map { BackendPluginDependency(it.id, it.kind) }
}

interface BackendIndexingStatusService : ServiceEntity<IndexingStatus> {
  /** The project roots whose indexing status was set explicitly (they are in dumb mode). */
  fun indexingStatus(): StateFlow<Set<ProjectRootId>> = implementation.roots
  suspend fun setIndexingStatus(root: ProjectRootId) = implementation.roots.update { it + root }
  suspend fun clearIndexingStatus(root: ProjectRootId) = implementation.roots.update { it - root }
}

class IndexingStatus {
  val roots = MutableStateFlow<Set<ProjectRootId>>(emptySet())
}

interface DiagnosticsService : ServiceEntity<Diagnostics> {
  fun subscribeToProcessCpuUsage(): Flow<CpuUsage> = implementation.sample { CpuUsage(os?.processCpuLoad ?: -1.0) }
  fun subscribeToMachineCpuUsage(): Flow<CpuUsage> = implementation.sample { CpuUsage(os?.cpuLoad ?: -1.0) }
  fun subscribeToProcessMemoryUsage(): Flow<MemoryUsage> = implementation.sample {
    Runtime.getRuntime().let { MemoryUsage(it.totalMemory() - it.freeMemory(), it.maxMemory()) }
  }
  fun subscribeToMachineMemoryUsage(): Flow<MemoryUsage> = implementation.sample {
    os?.let { MemoryUsage(it.totalMemorySize - it.freeMemorySize, it.totalMemorySize) } ?: MemoryUsage(-1, -1)
  }
  suspend fun requestThreadDump(): String = implementation.threadDump()
  suspend fun throwException(): Unit = implementation.let { throw IllegalStateException("Exception thrown on request by the diagnostics service $uid") }
  suspend fun invalidateCaches() = implementation.invalidateCaches()
}

/** Diagnostics of this JVM. */
class Diagnostics {
  val os: OperatingSystemMXBean? = ManagementFactory.getOperatingSystemMXBean() as? OperatingSystemMXBean
  /** When the caches were last invalidated; they are built again on next use. */
  var cachesInvalidatedAt: Instant? = null
    private set

  fun <T> sample(read: Diagnostics.() -> T): Flow<T> = flow {
    while (true) {
      emit(read())
      delay(1000)
    }
  }

  fun threadDump(): String = ManagementFactory.getThreadMXBean().dumpAllThreads(true, true).joinToString("\n") { thread ->
    buildString {
      append("\"${thread.threadName}\" #${thread.threadId} ${thread.threadState}")
      thread.lockName?.let { append(" on $it") }
      appendLine()
      thread.stackTrace.forEach { appendLine("\tat $it") }
    }
  }

  fun invalidateCaches() {
    cachesInvalidatedAt = Instant.now()
  }
}
