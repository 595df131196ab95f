/*
 * Loads a source set's compile classpath into two UI state cells: one editor state used for status
 * text and one holding the classpath list. Each load shows a loading message and empties the list,
 * then collects the whole classpath flow through diagnosticsRpcCall. It stores that list and then
 * resets the editor; failures show the stack trace instead.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import fleet.api.ProjectRootId
import fleet.java.common.JvmProjectModelService
import fleet.java.protocol.ClasspathEntry
import fleet.java.protocol.JvmSourceSet
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.toList
import noria.StateCell

internal class DependenciesLoader(
  private val dependenciesState: StateCell<SimpleEditorState>,
  private val dependenciesListState: StateCell<List<ClasspathEntry>>,
  private val projectModelService: JvmProjectModelService,
  private val projectRootId: ProjectRootId,
  private val sourceSet: JvmSourceSet,
  private val includeTests: Boolean
) {
  // Fills the dependency states with the source set's compile classpath; on failure shows the stack trace instead.
  suspend fun load() {
    try {
      // Resetting both cells first keeps a reload from showing the previous classpath while the
      // new one loads.
      dependenciesState.update(loadingDependenciesEditor)
      dependenciesListState.update(emptyClasspathList)
      diagnosticsRpcCall(projectModelService,
        sourceSetClasspathLoader(
          projectRootId,
          sourceSet,
          includeTests
        )
      ).toList().let { classpath ->
        dependenciesListState.update(ClasspathListReplacer(classpath))
      }
      dependenciesState.update(clearedDependenciesEditor)
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (t: Throwable) {
      dependenciesState.update(DependenciesErrorEditor(t))
      dependenciesListState.update(emptyClasspathOnFailure)
    }
  }
}
