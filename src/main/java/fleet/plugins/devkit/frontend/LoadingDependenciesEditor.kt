/*
 * State update that replaces the editor with read-only text saying dependencies are loading.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import andel.editor.simpleEditor
import andel.text.Text

internal val loadingDependenciesEditor: (SimpleEditorState) -> SimpleEditorState = {
  simpleEditor(text = Text.makeText("Loading dependencies …"), editable = false)
}
