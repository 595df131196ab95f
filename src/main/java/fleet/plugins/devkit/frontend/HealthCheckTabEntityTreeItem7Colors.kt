package fleet.plugins.devkit.frontend

import fleet.compose.theme.components.itemCellColors
import noria.NoriaContext
import noria.impl.Runtime

internal object HealthCheckTabEntityTreeItem7Colors : (NoriaContext, fleet.compose.theme.components.ItemOpts) -> fleet.compose.theme.components.ItemCellColors {
    override fun invoke(context: NoriaContext, itemOpts: fleet.compose.theme.components.ItemOpts): fleet.compose.theme.components.ItemCellColors {
        Runtime.enterScope(context, 25)
        val res = context.itemCellColors(itemOpts)
        Runtime.exitScope(context)
        return res
    }
}
