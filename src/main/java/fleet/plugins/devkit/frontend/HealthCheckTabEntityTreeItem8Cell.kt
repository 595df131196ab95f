package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.RowScope
import fleet.common.topology.ServiceEntity
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.tree.TreeItemOpts

internal class HealthCheckTabEntityTreeItem8Cell(private val treeItem: ServiceEntity<out Any?>, private val outerOpts: TreeItemOpts) : (RowScope, noria.model.components.TreePath, TreeItemOpts, fleet.compose.theme.components.ItemCellColors) -> Unit {
    override fun invoke(rowScope: RowScope, path: noria.model.components.TreePath, opts: TreeItemOpts, colors: fleet.compose.theme.components.ItemCellColors) {
        Runtime.enterScope(rowScope as NoriaContext, 33)
        (rowScope as NoriaContext).UiText(run {
            Runtime.enterScope(rowScope as NoriaContext, 32)
            val string = (rowScope as NoriaContext).buildStringWithMatcher(this.treeItem.api, outerOpts.matcher, color = colors.text)
            Runtime.exitScope(rowScope as NoriaContext)
            string
        }, paragraphStyle = fleet.compose.theme.text.NoriaParagraphStyle.multiline)
        Runtime.exitScope(rowScope as NoriaContext)
    }
}
