/*
 * Wraps the query row in the standard tree item decoration, using the shared query colors and the
 * default modifier. The same options go to QueryItemContent, so its label uses this row's matcher.
 */
package fleet.plugins.devkit.frontend.db

import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.defaultTreeItemDecorationModifier

internal class QueryItemDecoration(private val item: DatabaseViewTreeItem.Query) :
  (NoriaContext, TreePath, TreeItemOpts) -> Unit {
  override fun invoke(scope: NoriaContext, path: TreePath, opts: TreeItemOpts) {
    with(scope) {
      TreeItemDecoration(
        colors = QueryItemColors,
        opts = opts,
        path = path,
        modifier = defaultTreeItemDecorationModifier(),
        content = QueryItemContent(item, opts),
      )
    }
  }
}
