/*
 * Decorates a service provider row with the default tree decoration and modifier. Colors come from
 * ServiceProviderTreeItemColors, and the content is a ServiceProviderTreeItemCell built for this
 * provider and the current options.
 */
package fleet.plugins.devkit.frontend

import fleet.common.topology.ServiceProviderEntity
import noria.NoriaContext
import noria.impl.Runtime
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.defaultTreeItemDecorationModifier

internal class ServiceProviderTreeItemDecoration(private val provider: ServiceProviderEntity) : (NoriaContext, TreePath, TreeItemOpts) -> Unit {
    override fun invoke(context: NoriaContext, path: TreePath, opts: TreeItemOpts) {
        Runtime.enterScope(context, 29)
        // The colors closure captures no values. The content closure lists the provider and opts
        // it captures, matching the arguments of the cell it wraps.
        context.TreeItemDecoration(path, opts, colors = Runtime.closure(emptyArray(), ServiceProviderTreeItemColors), modifier = run {
            Runtime.enterScope(context, 26)
            val modifier = context.defaultTreeItemDecorationModifier()
            Runtime.exitScope(context)
            modifier
        }, content = Runtime.closure(arrayOf<Any?>(this.provider, opts), ServiceProviderTreeItemCell(this.provider, opts)))
        Runtime.exitScope(context)
    }
}
