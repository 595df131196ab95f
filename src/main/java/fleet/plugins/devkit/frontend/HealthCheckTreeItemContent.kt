package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.RowScope
import fleet.common.currentWorkspace
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.UiText
import fleet.frontend.ui.workspaces.readableName
import kotlin.jvm.functions.Function4
import noria.NoriaContext
import noria.impl.Runtime
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

internal object HealthCheckTreeItemContent : Function4<RowScope, TreePath, TreeItemOpts, ItemCellColors, Unit> {
    override fun invoke(rowScope: RowScope, tree: TreePath, opts: TreeItemOpts, colors: ItemCellColors) {
        Runtime.enterScope(rowScope as NoriaContext, 38)
        (rowScope as NoriaContext).UiText(currentWorkspace()?.readableName() ?: "Workspace", colors.text)
        Runtime.exitScope(rowScope as NoriaContext)
    }
}
