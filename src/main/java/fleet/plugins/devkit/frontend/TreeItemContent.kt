/*
 * Draws a tree row as a standard tree item decoration with the default item cell colors and
 * modifier, holding the row's text.
 */
package fleet.plugins.devkit.frontend

import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.components.itemCellColors
import fleet.compose.theme.text.NoriaParagraphStyle

import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.defaultTreeItemDecorationModifier

/**
 * The text is built with the row's matcher and colored with the decoration's text color. The
 * multiline paragraph style lets long text run over several lines.
 */
internal fun TreeItemContent(
  text: String,
  scope: NoriaContext,
  path: TreePath,
  opts: TreeItemOpts,
): Unit = scope.TreeItemDecoration(
  path,
  opts,
  colors = {
    itemCellColors(it)
  },
  modifier = scope.defaultTreeItemDecorationModifier(),
) { _, _, colors ->
  UiText(
    buildStringWithMatcher(
      text = text,
      matcher = opts.matcher,
      color = colors.text,
    ),
    paragraphStyle = NoriaParagraphStyle.multiline,
  )
}
