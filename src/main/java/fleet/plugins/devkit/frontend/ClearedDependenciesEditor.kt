/*
 * Replaces any editor state with a fresh read-only editor, discarding the old state.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import andel.editor.simpleEditor

internal val clearedDependenciesEditor = { _: SimpleEditorState -> simpleEditor(editable = false) }
