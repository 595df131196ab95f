/*
 * Supplies root-row colors by delegating to itemCellColors.
 */
package fleet.plugins.devkit.frontend.db

import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import fleet.compose.theme.components.itemCellColors

import noria.NoriaContext

internal object RootItemColorsLambda : (NoriaContext, ItemOpts) -> ItemCellColors {
  /**
   * Runs itemCellColors inside the given NoriaContext, with the row options unchanged.
   */
  override fun invoke(scope: NoriaContext, opts: ItemOpts): ItemCellColors = with(scope) {
    itemCellColors(opts)
  }
}
