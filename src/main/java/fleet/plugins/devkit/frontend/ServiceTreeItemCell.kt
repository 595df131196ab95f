/*
 * Draws the label of a service row: the service's api string with the matcher's hits highlighted,
 * always in the normal text color. The label building sits in an inner enter/exit scope pair
 * nested inside the pair around UiText.
 */
package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.RowScope
import fleet.common.topology.ServiceEntity
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.text.NoriaParagraphStyle
import noria.impl.Runtime
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

internal class ServiceTreeItemCell(private val service: ServiceEntity<out Any?>, private val outerOpts: TreeItemOpts) : (RowScope, TreePath, TreeItemOpts, ItemCellColors) -> Unit {
    override fun invoke(rowScope: RowScope, path: TreePath, opts: TreeItemOpts, colors: ItemCellColors) {
        Runtime.enterScope(rowScope, 33)
        rowScope.UiText(run {
            Runtime.enterScope(rowScope, 32)
            val string = rowScope.buildStringWithMatcher(this.service.api, outerOpts.matcher, color = colors.text)
            Runtime.exitScope(rowScope)
            string
        }, paragraphStyle = NoriaParagraphStyle.multiline)
        Runtime.exitScope(rowScope)
    }
}
