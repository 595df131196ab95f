/*
 * Fills the thread dump editor cell in steps. It shows a loading placeholder first, then replaces
 * it with either the fetched dump text or the failure's stack trace.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState

import fleet.plugins.smartMode.common.DiagnosticsService

import java.util.concurrent.CancellationException

import noria.StateCell
import noria.ui.core.OffshoreContext

internal class ThreadDumpLoader(
  private val threadDumpEditorState: StateCell<SimpleEditorState>,
  private val diagnosticsService: DiagnosticsService,
) : suspend (OffshoreContext) -> Unit {
  override suspend fun invoke(context: OffshoreContext) {
    try {
      threadDumpEditorState.update(ThreadDumpLoadingUpdate)
      val threadDump = diagnosticsRpcCall(diagnosticsService, ThreadDumpFetch)
      threadDumpEditorState.update(ThreadDumpEditorUpdate(threadDump))
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown so the coroutine ends normally. Otherwise the catch-all below
      // would catch it and show it as an error trace.
      throw e
    }
    catch (t: Throwable) {
      // Any other failure is shown as a stack trace in the editor
      threadDumpEditorState.update(ThreadDumpErrorUpdate(t))
    }
  }
}
