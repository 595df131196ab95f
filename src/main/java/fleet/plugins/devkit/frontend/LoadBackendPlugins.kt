/*
 * Fetches backend plugins into two UI state cells: it first shows a loading message and clears the
 * list, then fills the list and resets the editor.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import andel.editor.simpleEditor
import andel.text.Text
import fleet.plugins.smartMode.common.BackendPluginsService
import fleet.plugins.smartMode.protocol.BackendPluginInfo
import java.util.concurrent.CancellationException
import noria.StateCell

internal suspend fun loadBackendPlugins(
  editorState: StateCell<SimpleEditorState>,
  listState: StateCell<List<BackendPluginInfo>>,
  pluginsService: BackendPluginsService,
) {
  try {
    editorState.update { LoadingEditorState() }
    listState.update { EmptyPluginListState() }
    val plugins = diagnosticsRpcCall(pluginsService) { it.getBackendPlugins() }
    listState.update { plugins }
    editorState.update { simpleEditor() }
  } catch (e: CancellationException) {
    // Cancellation is rethrown so the coroutine stops instead of being reported as an error.
    throw e
  } catch (t: Throwable) {
    // Any other failure puts its stack trace in the editor and leaves the list empty.
    editorState.update { simpleEditor(Text.makeText(t.stackTraceToString())) }
    listState.update { emptyList() }
  }
}
