package fleet.plugins.devkit.frontend

import fleet.common.topology.ServiceEntity
import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.defaultTreeItemDecorationModifier

internal class HealthCheckTabEntityTreeItem8(private val treeItem: ServiceEntity<out Any?>) : (NoriaContext, noria.model.components.TreePath, TreeItemOpts) -> Unit {
    override fun invoke(context: NoriaContext, path: noria.model.components.TreePath, opts: TreeItemOpts) {
        Runtime.enterScope(context, 34)
        context.TreeItemDecoration(path, opts, colors = Runtime.closure(emptyArray(), HealthCheckTabEntityTreeItem8Colors), modifier = run {
            Runtime.enterScope(context, 31)
            val modifier = context.defaultTreeItemDecorationModifier()
            Runtime.exitScope(context)
            modifier
        }, content = Runtime.closure(arrayOf<Any?>(this.treeItem, opts), HealthCheckTabEntityTreeItem8Cell(this.treeItem, opts)))
        Runtime.exitScope(context)
    }
}
