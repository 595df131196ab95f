/*
 * Renders a tree row with fixed text via TreeItemDecoration, using TextItemColorsLambda colors,
 * the default modifier and a TextItemTextLambda label; EntityItemsLambda uses it as row content.
 */
package fleet.plugins.devkit.frontend.db

import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.defaultTreeItemDecorationModifier

internal class TextItemDecorationLambda(private val text: String) : (NoriaContext, TreePath, TreeItemOpts) -> Unit {
  override fun invoke(scope: NoriaContext, path: TreePath, opts: TreeItemOpts) {
    with(scope) {
      // Passes the outer opts, so the label's matcher ignores itemOpts.
      TreeItemDecoration(path, opts, colors = TextItemColorsLambda, modifier = defaultTreeItemDecorationModifier()) { treePath, itemOpts, colors ->
        TextItemTextLambda(text, opts)(this, treePath, itemOpts, colors)
      }
    }
  }
}
