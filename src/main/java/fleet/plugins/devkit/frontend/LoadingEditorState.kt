/*
 * Builds a non-composable editor state holding a fixed loading message, shown while plugins load.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import andel.editor.simpleEditor
import andel.text.Text

internal object LoadingEditorState : () -> SimpleEditorState {
  override fun invoke(): SimpleEditorState = simpleEditor(Text.makeText("Loading data…"), isComposable = false)
}
