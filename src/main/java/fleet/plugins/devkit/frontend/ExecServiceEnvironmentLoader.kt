package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import andel.editor.simpleEditor
import andel.text.Text
import fleet.common.ExecService
import noria.StateCell
import java.util.concurrent.CancellationException

/**
 * Gets the environment provided by [ExecService] and updates
 * [environmentEditorState] with it as `KEY=value` lines. Any thrown exception other than
 * cancellation is captured in [environmentEditorState].
 **/
public suspend fun loadExecServiceEnvironment(
  execService: ExecService,
  environmentEditorState: StateCell<SimpleEditorState>,
) {
  try {
    val newEnv = execService.getEnvironment().entries.joinToString("\n") { (k, v) ->
      "$k=$v"
    }.trim()
    environmentEditorState.update { simpleEditor(Text.makeText(newEnv)) }
  }
  catch (e: CancellationException) {
    throw e
  }
  catch (e: Throwable) {
    environmentEditorState.update { simpleEditor(Text.makeText(e.stackTraceToString())) }
  }
}
