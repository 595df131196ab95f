// Stand-in for the host IDE's API (JVM project model protocol): projects, source sets and classpath entries.
package fleet.java.protocol

import fleet.api.ProjectRootId
import kotlinx.serialization.Serializable

@Serializable
data class JvmSourceSetId(val id: String) {
  override fun toString(): String = id
}

@Serializable
data class JvmSourceSet(val id: JvmSourceSetId, val isTest: Boolean = false)

@Serializable
data class JvmProject(val rootId: ProjectRootId, val name: String, val sourceSets: List<JvmSourceSet>)

/** A classpath entry: a jar or a directory, and whether only tests need it. */
@Serializable
data class ClasspathEntry(val path: String, val isTest: Boolean = false) {
  override fun toString(): String = if (isTest) "$path (test)" else path
}
