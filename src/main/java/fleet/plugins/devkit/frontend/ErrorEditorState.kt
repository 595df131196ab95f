/*
 * Update function that discards the incoming editor state and replaces it with a new editor
 * showing the cause's full stack trace.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import andel.editor.simpleEditor
import andel.text.Text

internal class ErrorEditorState(private val cause: Throwable) : (SimpleEditorState) -> SimpleEditorState {
  override fun invoke(it: SimpleEditorState): SimpleEditorState = simpleEditor(Text.makeText(cause.stackTraceToString()))
}
