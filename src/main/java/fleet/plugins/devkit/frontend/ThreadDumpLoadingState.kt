/*
 * Creates a fresh non-editable editor holding the loading message; it needs no prior editor state
 * as input.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import andel.editor.simpleEditor
import andel.text.Text

internal object ThreadDumpLoadingState : () -> SimpleEditorState {
  override fun invoke(): SimpleEditorState {
    return simpleEditor(Text.makeText("Loading threads dump…"), editable = false)
  }
}
