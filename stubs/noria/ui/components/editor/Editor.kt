// Stand-in for the host IDE's API (editor views): an editor prints its text; an editable one answers "edit <text>".
package noria.ui.components.editor

import andel.editor.SimpleEditorState
import andel.editor.mutate
import andel.editor.replaceRange
import andel.text.TextRange
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import noria.NoriaContext
import noria.StateCell
import noria.UiHost
import noria.ui.core.withFocusNode
import java.util.Collections
import java.util.WeakHashMap

/** The editor an editor view shows, as actions see it. */
class EditorModel(val editor: SimpleEditorState)

private val editorModels = Collections.synchronizedMap(WeakHashMap<UiHost, EditorModel>())

/** The editor the host's view rendered last: what the host gives actions as the editor model. */
val UiHost.editorModel: EditorModel? get() = editorModels[this]

fun NoriaContext.editorLineHeight(): Dp = 20.dp

/** Prints the editor's text; when it is editable, "edit <text>" replaces the whole text through [state]. */
fun NoriaContext.simpleEditorView(state: StateCell<SimpleEditorState>) {
  withFocusNode("editor") {
    val editor = read(state)
    editorModels[ui] = EditorModel(editor)
    val node = child("editor", editor.document.text.charSequence().toString())
    if (editor.editable) {
      node.actions["edit"] = { newText ->
        state.update {
          it.mutate { document.replaceRange(TextRange(0, document.text.charsCount()), newText) }
        }
      }
    }
  }
}
