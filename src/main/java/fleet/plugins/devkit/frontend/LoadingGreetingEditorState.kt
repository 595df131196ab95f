/*
 * Creates an editor showing a message that the greeting is loading.
 */
package fleet.plugins.devkit.frontend

import andel.editor.simpleEditor
import andel.text.Text

internal val LoadingGreetingEditorState = { ->
  simpleEditor(Text.makeText("Loading greeting…"))
}
