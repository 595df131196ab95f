package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.lookup
import fleet.common.topology.ServiceEntity
import fleet.common.topology.ServiceProviderEntity
import fleet.kernel.SharedEntity
import noria.ReadScope
import noria.ui.components.tree.TreeItem

internal class ServiceProviderChildren(private val provider: ServiceProviderEntity) : (ReadScope) -> List<TreeItem<SharedEntity>> {
    override fun invoke(scope: ReadScope): List<TreeItem<SharedEntity>> {
        // Child rows: the services pointing at this provider, sorted, each as its own tree item
        return lookup(ServiceProviderRef, provider).sortedWith(ServiceApiComparator()).map {
            it.treeItem() }
    }
}

// Orders the provider's services by their api, as serviceItems does.
internal class ServiceApiComparator : Comparator<ServiceEntity<*>> {
    override fun compare(a: ServiceEntity<*>, b: ServiceEntity<*>): Int = compareValues(a.api, b.api)
}
