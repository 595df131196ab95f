/*
 * Produces the renderer for one document tree row by wrapping the label content in the default
 * tree item decoration with the document tree colors.
 */
package fleet.plugins.devkit.frontend

import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.defaultTreeItemDecorationModifier

/**
 * The same opts go to both the decoration and the content builder, so the label's matcher belongs
 * to this row.
 */
internal fun DocumentTreeItemFunction(text: String): NoriaContext.(TreePath, TreeItemOpts) -> Unit = { path, opts ->
    TreeItemDecoration(
        path = path,
        opts = opts,
        colors = DocumentTreeItemCellColors,
        modifier = defaultTreeItemDecorationModifier(),
        content = DocumentTreeItemContent(text, opts),
    )
}
