/*
 * Creates an editor showing a message that the environment is loading.
 */
package fleet.plugins.devkit.frontend

import andel.editor.simpleEditor
import andel.text.Text

internal val LoadingEnvironmentEditorState = { ->
  simpleEditor(Text.makeText("Loading environment…"))
}
