/*
 * Draws a root row label: statisticType's presentation, built with the matcher of the
 * constructor's opts and the cell text color, kept to one line.
 */
package fleet.plugins.devkit.frontend.db

import androidx.compose.foundation.layout.RowScope

import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.text.NoriaParagraphStyle

import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

internal class RootItemTextLambda(private val statisticType: DatabaseStatisticsType, private val opts: TreeItemOpts) : (RowScope, TreePath, TreeItemOpts, ItemCellColors) -> Unit {
  override fun invoke(scope: RowScope, path: TreePath, itemOpts: TreeItemOpts, colors: ItemCellColors) {
    with(scope) {
      // The matcher comes from the constructor's opts, not itemOpts; RootTreeItemLambda passes its
      // own outer opts here.
      UiText(buildStringWithMatcher(statisticType.presentation, matcher = opts.matcher, color = colors.text), paragraphStyle = NoriaParagraphStyle.oneLine)
    }
  }
}
