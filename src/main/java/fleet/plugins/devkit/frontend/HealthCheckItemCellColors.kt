/*
 * Computes the cell colors for a tree item from its ItemOpts by calling itemCellColors inside its
 * own scope pair. HealthCheckTreeItemDecoration passes this object as its colors closure.
 */
package fleet.plugins.devkit.frontend

import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import fleet.compose.theme.components.itemCellColors
import noria.NoriaContext
import noria.impl.Runtime

internal object HealthCheckItemCellColors : (NoriaContext, ItemOpts) -> ItemCellColors {
    override fun invoke(context: NoriaContext, opts: ItemOpts): ItemCellColors {
        Runtime.enterScope(context, 36)
        val colors = context.itemCellColors(opts)
        Runtime.exitScope(context)
        return colors
    }
}
