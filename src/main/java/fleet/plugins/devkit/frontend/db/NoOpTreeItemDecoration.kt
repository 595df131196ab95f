/*
 * Tree-item decoration with an empty body, for places that require a decoration function but
 * should render nothing.
 */
package fleet.plugins.devkit.frontend.db

import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

internal object NoOpTreeItemDecoration : (NoriaContext, TreePath, TreeItemOpts) -> Unit {
  override fun invoke(scope: NoriaContext, path: TreePath, opts: TreeItemOpts) {
  }
}
