/*
 * A state transition that discards the current editor state and shows the full stack trace of the
 * given throwable in a non-editable editor.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import andel.editor.simpleEditor
import andel.text.Text

internal class ThreadDumpErrorUpdate(
  private val t: Throwable,
) : (SimpleEditorState) -> SimpleEditorState {
  override fun invoke(it: SimpleEditorState): SimpleEditorState {
    return simpleEditor(Text.makeText(t.stackTraceToString()), editable = false)
  }
}
