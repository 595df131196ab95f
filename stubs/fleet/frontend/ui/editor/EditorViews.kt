// Stand-in for the host IDE's API (editor views): a scrollable editor is the simple editor view; settings are not shown.
package fleet.frontend.ui.editor

import andel.editor.SimpleEditorState
import fleet.frontend.editor.RenderingSettingKey
import fleet.util.openmap.BoundedOpenMap
import fleet.util.openmap.Key
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.editor.simpleEditorView

interface EditorSettingsDomain

/** The editor setting holding the given rendering setting. */
data class EditorSettingsKey<V>(val key: RenderingSettingKey<V>) : Key<V, EditorSettingsDomain>

fun defaultSimpleEditorViewSettings(): BoundedOpenMap = BoundedOpenMap()

/** Prints the editor's text; when it is editable, "edit <text>" replaces the whole text. */
fun NoriaContext.simpleScrollableEditorView(state: StateCell<SimpleEditorState>, settings: BoundedOpenMap = defaultSimpleEditorViewSettings()) {
  simpleEditorView(state)
}
