/*
 * Discards the previous editor state and returns a new simple editor showing a project model
 * loading message.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import andel.editor.simpleEditor
import andel.text.Text

internal object LoadingProjectModelEditor : (SimpleEditorState) -> SimpleEditorState {
  override fun invoke(prev: SimpleEditorState) =
    simpleEditor(Text.makeText("Loading project model info …"), false, false, false)
}
