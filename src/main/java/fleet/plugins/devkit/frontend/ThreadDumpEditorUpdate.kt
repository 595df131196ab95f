/*
 * A state transition that discards the current editor state and replaces it with a non-editable
 * editor holding the fetched thread dump text.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import andel.editor.simpleEditor
import andel.text.Text

internal class ThreadDumpEditorUpdate(
  private val threadDump: String,
) : (SimpleEditorState) -> SimpleEditorState {
  override fun invoke(it: SimpleEditorState): SimpleEditorState {
    return simpleEditor(Text.makeText(threadDump), editable = false)
  }
}
