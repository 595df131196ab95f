package fleet.plugins.devkit.frontend

import fleet.common.topology.ServiceProviderEntity
import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.defaultTreeItemDecorationModifier

internal class HealthCheckTabEntityTreeItem7(private val treeItem: ServiceProviderEntity) : (NoriaContext, noria.model.components.TreePath, TreeItemOpts) -> Unit {
    override fun invoke(context: NoriaContext, path: noria.model.components.TreePath, opts: TreeItemOpts) {
        Runtime.enterScope(context, 29)
        context.TreeItemDecoration(path, opts, colors = Runtime.closure(emptyArray(), HealthCheckTabEntityTreeItem7Colors), modifier = run {
            Runtime.enterScope(context, 26)
            val modifier = context.defaultTreeItemDecorationModifier()
            Runtime.exitScope(context)
            modifier
        }, content = Runtime.closure(arrayOf<Any?>(this.treeItem, opts), HealthCheckTabEntityTreeItem7Cell(this.treeItem, opts)))
        Runtime.exitScope(context)
    }
}
