/*
 * Turns a throwable into a read-only editor holding its full stack trace, discarding the incoming
 * state.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import andel.editor.simpleEditor
import andel.text.Text

internal fun ExecServiceErrorEditor(t: Throwable): (SimpleEditorState) -> SimpleEditorState = {
    simpleEditor(Text.makeText(t.stackTraceToString()), editable = false)
}
