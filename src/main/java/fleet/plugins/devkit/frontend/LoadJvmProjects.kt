/*
 * Loads the available JVM projects over a diagnostics RPC call and publishes the outcome into two
 * state cells. The editor shows a loading state, then an empty editor on success or the stack
 * trace on failure. The list is cleared first and is filled only on success.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import andel.editor.simpleEditor
import andel.text.Text
import fleet.java.common.JvmProjectModelService
import fleet.java.protocol.JvmProject
import java.util.concurrent.CancellationException
import noria.StateCell

internal class LoadJvmProjects(
  private val editorState: StateCell<SimpleEditorState>,
  private val listState: StateCell<List<JvmProject>>,
  private val projectModelService: JvmProjectModelService
) {
  suspend operator fun invoke() {
    try {
      editorState.update { LoadingEditorState() }
      // Clearing before the call means stale projects never show while loading.
      listState.update { emptyList() }
      val list = diagnosticsRpcCall(projectModelService) { it.getAvailableProjects() }
      listState.update { list }
      editorState.update { simpleEditor(isComposable = false) }
    }
    catch (ce: CancellationException) {
      // Rethrowing stops the Throwable handler from swallowing coroutine cancellation and showing
      // it as an error trace.
      throw ce // absolutely mandatory
    }
    catch (th: Throwable) {
      editorState.update { simpleEditor(Text.makeText(th.stackTraceToString()), isComposable = false) }
      listState.update { emptyList() }
    }
  }
}
