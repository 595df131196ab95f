/*
 * Registers a bottom-panel tool view and renders it as a dump of the UI focus tree.
 * testTreeViewType ties the view to TestTreeViewTypeId, and its renderer calls testTreeLayout.
 * testTreeLayout writes the tree from the focus root into a string buffer and shows that text in a
 * scrollable editor under a title.
 */
package fleet.plugins.devkit.frontend

import andel.editor.simpleEditor
import andel.text.Text
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.actions.internal
import fleet.frontend.layout.ToolPosition
import fleet.frontend.navigation.viewType
import fleet.frontend.ui.editor.simpleScrollableEditorView
import fleet.kernel.plugins.ContributionScope
import fleet.navigation.common.api.ViewTypeId
import kotlinx.serialization.builtins.serializer
import noria.NoriaContext
import noria.state
import noria.ui.core.FocusNode
import noria.ui.core.dumpToBuffer
import noria.ui.core.focusNode
import noria.ui.withModifier

val TestTreeViewTypeId: ViewTypeId<Unit> = ViewTypeId("test-ui-tree")

public fun ContributionScope.testTreeViewType() {
    // The view's state type is Unit, matching TestTreeViewTypeId's type parameter, so
    // Unit.serializer() has nothing to store.
    viewType(TestTreeViewTypeId, Unit.serializer()) {
        displayName = "Test Tree"
        defaultPosition = ToolPosition.BottomPanel
        navigateAcrossTabGroups = true
        defaultLocation {
            internal()
            defineNewAction()
            defineJumpAction()
            DefaultLocation {}
        }
        Open {
            View {
                Renderer {
                    testTreeLayout()
                }
            }
        }
    }
}

@Composable
private fun NoriaContext.testTreeLayout() {
    Column(modifier = Modifier.background(theme[ThemeKeys.toolBackground])) {
        UiText("Dumped tree")
        // A new buffer is made on each call, so each dump starts from empty text.
        val buffer = StringBuilder()
        val focusRoot: FocusNode.Root = focusNode.root
        // Dump the focus tree from its root into the buffer shown below
        focusRoot.dumpToBuffer(buffer)
        Spacer(modifier = Modifier.height(8.dp))
        Row {
            Spacer(modifier = Modifier.width(8.dp))
            // The 32dp minimum height keeps the editor area visible even when the dump yields
            // little or no text.
            withModifier(Modifier.heightIn(min = 32.dp)) {
                val editorState = state {
                    // The editor is built from the buffer's text after the dump has filled it.
                    simpleEditor(Text.makeText(buffer.toString()))
                }
                simpleScrollableEditorView(editorState)
            }
        }
    }
}
