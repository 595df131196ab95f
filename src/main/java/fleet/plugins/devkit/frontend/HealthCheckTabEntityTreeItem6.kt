package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.topology.ServiceProviderEntity
import noria.ReadScope

internal class HealthCheckTabEntityTreeItem6(private val treeItem: ServiceProviderEntity) : (ReadScope) -> List<noria.ui.components.tree.TreeItem<fleet.kernel.SharedEntity>> {
    override fun invoke(scope: ReadScope): List<noria.ui.components.tree.TreeItem<fleet.kernel.SharedEntity>> {
        // Child rows: the services pointing at this provider, sorted, each as its own tree item
        val origRes = lookupImpl(DbContext.threadBound.impl, ServiceProviderRef, treeItem, fleet.common.topology.ServiceEntity::class) as Set<fleet.common.topology.ServiceEntity<*>>
        val wrappedRes = origRes.sortedWith(fleet.plugins.devkit.frontend.HealthCheckTabEntityTreeItem6SortedBy())
        return wrappedRes.map {
            it.treeItem() }
    }
}

// Orders the provider's services by their api, as serviceItems does.
internal class HealthCheckTabEntityTreeItem6SortedBy : Comparator<fleet.common.topology.ServiceEntity<*>> {
    override fun compare(a: fleet.common.topology.ServiceEntity<*>, b: fleet.common.topology.ServiceEntity<*>): Int = compareValues(a.api, b.api)
}
