/*
 * Supplies document tree rows with the default item cell colors, passing the item options through
 * unchanged.
 */
package fleet.plugins.devkit.frontend

import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import fleet.compose.theme.components.itemCellColors

import noria.NoriaContext

internal val DocumentTreeItemCellColors: NoriaContext.(ItemOpts) -> ItemCellColors = {
    itemCellColors(it)
}
