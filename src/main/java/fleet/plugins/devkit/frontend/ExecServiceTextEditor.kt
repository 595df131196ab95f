/*
 * Replaces any incoming editor state with a read-only editor showing the given text.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import andel.editor.simpleEditor
import andel.text.Text

internal fun ExecServiceTextEditor(text: String): (SimpleEditorState) -> SimpleEditorState = {
    simpleEditor(Text.makeText(text), editable = false)
}
