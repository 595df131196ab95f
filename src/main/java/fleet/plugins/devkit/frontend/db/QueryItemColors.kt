/*
 * Gets a query row's cell colors by delegating to the theme's standard item cell colors for its
 * options.
 */
package fleet.plugins.devkit.frontend.db

import fleet.compose.theme.components.ItemOpts
import fleet.compose.theme.components.itemCellColors
import noria.NoriaContext

internal val QueryItemColors = { context: NoriaContext, item: ItemOpts ->
  context.itemCellColors(item)
}
