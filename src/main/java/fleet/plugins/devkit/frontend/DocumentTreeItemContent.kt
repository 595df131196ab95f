/*
 * Renders a document tree row's label as multiline text, with parts hit by the tree's matcher
 * marked by buildStringWithMatcher in the row's text color.
 */
package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.RowScope

import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.text.NoriaParagraphStyle

import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

/**
 * The matcher comes from the opts captured here; the path and opts handed to the returned lambda
 * are ignored, and only its colors are used.
 */
internal fun DocumentTreeItemContent(
    text: String,
    opts: TreeItemOpts,
): RowScope.(TreePath, TreeItemOpts, ItemCellColors) -> Unit = { _, _, colors ->
    UiText(
        text = buildStringWithMatcher(text, opts.matcher, color = colors.text),
        paragraphStyle = NoriaParagraphStyle.multiline,
    )
}
