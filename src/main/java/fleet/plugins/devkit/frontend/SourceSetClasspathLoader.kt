/*
 * Captures a project root, source set and test flag in a suspend lambda that, given a model
 * service, asks it for that source set's compile classpath as a flow of entries.
 */
package fleet.plugins.devkit.frontend

import fleet.api.ProjectRootId
import fleet.java.common.JvmProjectModelService
import fleet.java.protocol.ClasspathEntry
import fleet.java.protocol.JvmSourceSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal fun sourceSetClasspathLoader(
  projectRootId: ProjectRootId,
  sourceSet: JvmSourceSet,
  includeTests: Boolean
): suspend CoroutineScope.(JvmProjectModelService) -> Flow<ClasspathEntry> = { modelService ->
  modelService.getSourceSetCompileClasspath(
    projectRootId,
    sourceSet.id,
    includeTests
  )
}
