package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.RowScope
import fleet.common.topology.ServiceProviderEntity
import fleet.common.topology.connected
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.tree.TreeItemOpts

internal class HealthCheckTabEntityTreeItem7Cell(private val treeItem: ServiceProviderEntity, private val outerOpts: TreeItemOpts) : (RowScope, noria.model.components.TreePath, TreeItemOpts, fleet.compose.theme.components.ItemCellColors) -> Unit {
    override fun invoke(rowScope: RowScope, path: noria.model.components.TreePath, opts: TreeItemOpts, colors: fleet.compose.theme.components.ItemCellColors) {
        val pair = if(this.treeItem.connected) this.treeItem.presentableName to colors.text else (this.treeItem.presentableName + " (disconnected)") to colors.secondaryText
        val name = pair.component1()
        val textColor = pair.component2()
        Runtime.enterScope(rowScope as NoriaContext, 28)
        (rowScope as NoriaContext).UiText(run {
            Runtime.enterScope(rowScope as NoriaContext, 27)
            val string = (rowScope as NoriaContext).buildStringWithMatcher(name, outerOpts.matcher, color = textColor)
            Runtime.exitScope(rowScope as NoriaContext)
            string
        }, paragraphStyle = fleet.compose.theme.text.NoriaParagraphStyle.multiline)
        Runtime.exitScope(rowScope as NoriaContext)
    }
}
