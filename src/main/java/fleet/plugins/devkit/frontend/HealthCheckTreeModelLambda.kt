/*
 * Builds the list of top-level tree items. It puts one item per client connection first, then one
 * per host sorted by label, and a single document item last.
 */
package fleet.plugins.devkit.frontend

import fleet.common.topology.ClientConnectionEntity
import fleet.common.topology.HostEntity
import noria.NoriaContext
import noria.ReadScope
import noria.impl.Runtime
import noria.ui.components.tree.TreeItem

internal class HealthCheckTreeModelLambda(val clients: Set<ClientConnectionEntity>, val hosts: Set<HostEntity>, val context: NoriaContext) : (ReadScope) -> List<TreeItem<Any>> {
    override fun invoke(readScope: ReadScope): List<TreeItem<Any>> {
        // Clients keep their set's iteration order; only hosts are sorted, with null labels first.
        return clients.map {
            it.treeItem()
        } + hosts.sortedWith(HealthCheckHostLabelComparator()).map {
            treeItem(it)
        } + run {
            // The document item is built in a scope pair on the captured context, not on
            // readScope.
            Runtime.enterScope(context, 35)
            val item = context.documentTreeItem()
            Runtime.exitScope(context)
            item
        }
    }
}
