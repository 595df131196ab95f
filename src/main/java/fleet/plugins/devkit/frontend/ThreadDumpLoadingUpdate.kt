/*
 * A state transition that ignores the current editor state and shows the same non-editable loading
 * message as ThreadDumpLoadingState.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import andel.editor.simpleEditor
import andel.text.Text

internal object ThreadDumpLoadingUpdate : (SimpleEditorState) -> SimpleEditorState {
  override fun invoke(it: SimpleEditorState): SimpleEditorState {
    return simpleEditor(Text.makeText("Loading threads dump…"), editable = false)
  }
}
