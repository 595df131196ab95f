// Stand-in for the host IDE's API (JVM project model): the JVM projects of a backend and their classpaths.
package fleet.java.common

import fleet.api.ProjectRootId
import fleet.common.topology.ServiceEntity
import fleet.common.topology.implementation
import fleet.java.protocol.ClasspathEntry
import fleet.java.protocol.JvmProject
import fleet.java.protocol.JvmSourceSetId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

interface JvmProjectModelService : ServiceEntity<JvmProjectModel> {
  suspend fun getAvailableProjects(): List<JvmProject> = implementation.projects
  suspend fun getSourceSetCompileClasspath(root: ProjectRootId, sourceSet: JvmSourceSetId, includeTests: Boolean): Flow<ClasspathEntry> =
    implementation.classpath(root, sourceSet, includeTests).asFlow()
}

/** The projects with each source set's classpath, as the workspace describes them. */
class JvmProjectModel(val projects: List<JvmProject>, val classpaths: Map<Pair<ProjectRootId, JvmSourceSetId>, List<ClasspathEntry>>) {
  fun classpath(root: ProjectRootId, sourceSet: JvmSourceSetId, includeTests: Boolean): List<ClasspathEntry> {
    val entries = classpaths[root to sourceSet] ?: error("no source set $sourceSet in project root $root")
    return if (includeTests) entries else entries.filterNot { it.isTest }
  }
}
