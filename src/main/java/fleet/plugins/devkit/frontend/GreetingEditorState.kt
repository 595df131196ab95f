/*
 * Update function that ignores the current editor state and swaps in a new editor showing the
 * greeting.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import andel.editor.simpleEditor
import andel.text.Text

internal class GreetingEditorState(private val greeting: String) : (SimpleEditorState) -> SimpleEditorState {
  override fun invoke(it: SimpleEditorState): SimpleEditorState = simpleEditor(Text.makeText(greeting))
}
