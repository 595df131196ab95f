/*
 * Draws a tree item's content as one text: the readable name of the current workspace, or
 * "Workspace" when none exists. The text uses the item's text color. HealthCheckTreeItemDecoration
 * passes this object as its content closure.
 */
package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.RowScope
import fleet.common.currentWorkspace
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.UiText
import fleet.frontend.ui.workspaces.readableName
import noria.impl.Runtime
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

internal object HealthCheckTreeItemContent : (RowScope, TreePath, TreeItemOpts, ItemCellColors) -> Unit {
    override fun invoke(rowScope: RowScope, tree: TreePath, opts: TreeItemOpts, colors: ItemCellColors) {
        Runtime.enterScope(rowScope, 38)
        rowScope.UiText(currentWorkspace()?.readableName() ?: "Workspace", colors.text)
        Runtime.exitScope(rowScope)
    }
}
