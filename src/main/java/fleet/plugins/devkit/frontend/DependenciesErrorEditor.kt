/*
 * State update that shows the captured throwable's stack trace as read-only editor text, replacing
 * the current state.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import andel.editor.simpleEditor
import andel.text.Text

internal class DependenciesErrorEditor(val t: Throwable) : (SimpleEditorState) -> SimpleEditorState {
  override fun invoke(current: SimpleEditorState): SimpleEditorState {
    return simpleEditor(text = Text.makeText(t.stackTraceToString()), editable = false)
  }
}
