/*
 * Draws the label of a service provider row. A connected provider shows its presentable name in
 * the normal text color. A disconnected one gets " (disconnected)" appended in the secondary
 * color. The matcher comes from the options captured when the decoration built this cell.
 */
package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.RowScope
import fleet.common.topology.ServiceProviderEntity
import fleet.common.topology.connected
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.text.NoriaParagraphStyle
import noria.impl.Runtime
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

internal class ServiceProviderTreeItemCell(private val provider: ServiceProviderEntity, private val outerOpts: TreeItemOpts) : (RowScope, TreePath, TreeItemOpts, ItemCellColors) -> Unit {
    override fun invoke(rowScope: RowScope, path: TreePath, opts: TreeItemOpts, colors: ItemCellColors) {
        // Example: a disconnected provider named "backend" renders "backend (disconnected)".
        // connected is read on every invocation.
        val (name, textColor) = if(this.provider.connected) this.provider.presentableName to colors.text else (this.provider.presentableName + " (disconnected)") to colors.secondaryText
        // The pairs nest: the inner enter/exit brackets the label building, and this outer one
        // brackets the whole UiText call. Each enter needs its matching exit in this order.
        Runtime.enterScope(rowScope, 28)
        rowScope.UiText(run {
            Runtime.enterScope(rowScope, 27)
            val string = rowScope.buildStringWithMatcher(name, outerOpts.matcher, color = textColor)
            Runtime.exitScope(rowScope)
            string
        }, paragraphStyle = NoriaParagraphStyle.multiline)
        Runtime.exitScope(rowScope)
    }
}
