/*
 * Draws one tree item row through TreeItemDecoration. The row combines the cell-color object, the
 * default decoration modifier and the workspace-name content. Both closures are made with an empty
 * captured array, since the objects they wrap hold no state.
 */
package fleet.plugins.devkit.frontend

import noria.NoriaContext
import noria.impl.Runtime
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.defaultTreeItemDecorationModifier

internal object HealthCheckTreeItemDecoration : (NoriaContext, TreePath, TreeItemOpts) -> Unit {
    override fun invoke(context: NoriaContext, path: TreePath, opts: TreeItemOpts) {
        Runtime.enterScope(context, 39)
        context.TreeItemDecoration(
            path = path,
            opts = opts,
            colors = Runtime.closure(arrayOf(), HealthCheckItemCellColors),
            modifier = run {
                // The modifier is computed here in its own scope pair, nested inside the outer
                // pair, before TreeItemDecoration is called.
                Runtime.enterScope(context, 37)
                val modifier = context.defaultTreeItemDecorationModifier()
                Runtime.exitScope(context)
                modifier
            },
            content = Runtime.closure(arrayOf(), HealthCheckTreeItemContent)
        )
        Runtime.exitScope(context)
    }
}
