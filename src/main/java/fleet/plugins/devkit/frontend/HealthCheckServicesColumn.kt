/*
 * Places a host's services section in a Column inside a row, with HealthCheckHostServices as its
 * content.
 */
package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import fleet.common.topology.HostServiceEntity
import noria.impl.Runtime
import noria.ui.components.tree.TreeModel

internal class HealthCheckServicesColumn(val services: Set<HostServiceEntity<*>>, val treeModel: TreeModel<Any>) : (RowScope) -> Unit {
    override fun invoke(rowScope: RowScope) {
        Runtime.enterScope(rowScope, 224)
        // services and treeModel appear both as the closure's captured values and as the content's
        // constructor arguments. Keep the two lists in step when changing either.
        rowScope.Column(
            content = Runtime.closure(arrayOf(services, treeModel), HealthCheckHostServices(services, treeModel))
        )
        Runtime.exitScope(rowScope)
    }
}
