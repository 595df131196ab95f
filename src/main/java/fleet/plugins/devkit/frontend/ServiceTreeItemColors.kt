/*
 * Supplies the row colors for a service row by delegating to itemCellColors within one enter/exit
 * scope pair. Being a stateless object, one instance serves every row.
 */
package fleet.plugins.devkit.frontend

import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import fleet.compose.theme.components.itemCellColors
import noria.NoriaContext
import noria.impl.Runtime

internal object ServiceTreeItemColors : (NoriaContext, ItemOpts) -> ItemCellColors {
    override fun invoke(context: NoriaContext, itemOpts: ItemOpts): ItemCellColors {
        Runtime.enterScope(context, 30)
        val res = context.itemCellColors(itemOpts)
        Runtime.exitScope(context)
        return res
    }
}
