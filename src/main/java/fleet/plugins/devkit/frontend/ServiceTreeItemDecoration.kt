/*
 * Decorates a service row the same way as provider rows. It uses ServiceTreeItemColors for colors,
 * the default modifier, and a ServiceTreeItemCell for this service and the current options as
 * content.
 */
package fleet.plugins.devkit.frontend

import fleet.common.topology.ServiceEntity
import noria.NoriaContext
import noria.impl.Runtime
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.defaultTreeItemDecorationModifier

internal class ServiceTreeItemDecoration(private val service: ServiceEntity<out Any?>) : (NoriaContext, TreePath, TreeItemOpts) -> Unit {
    override fun invoke(context: NoriaContext, path: TreePath, opts: TreeItemOpts) {
        Runtime.enterScope(context, 34)
        // The content closure lists the service and opts it captures; the colors closure captures
        // none.
        context.TreeItemDecoration(path, opts, colors = Runtime.closure(emptyArray(), ServiceTreeItemColors), modifier = run {
            Runtime.enterScope(context, 31)
            val modifier = context.defaultTreeItemDecorationModifier()
            Runtime.exitScope(context)
            modifier
        }, content = Runtime.closure(arrayOf<Any?>(this.service, opts), ServiceTreeItemCell(this.service, opts)))
        Runtime.exitScope(context)
    }
}
