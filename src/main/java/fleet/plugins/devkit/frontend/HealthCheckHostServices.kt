/*
 * Renders the services part of a host's view as a column. It shows a 12dp gap, a heading, an 8dp
 * gap, and then the service links built by serviceLinksList from the given services and tree
 * model.
 */
package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.common.topology.HostServiceEntity
import fleet.compose.theme.components.UiText
import noria.impl.Runtime
import noria.ui.components.tree.TreeModel

internal class HealthCheckHostServices(val services: Set<HostServiceEntity<*>>, val treeModel: TreeModel<Any>) : (ColumnScope) -> Unit {
    override fun invoke(columnScope: ColumnScope) {
        // Each child call sits inside a matched enterScope/exitScope pair with a distinct number.
        // When adding or reordering calls, keep every enter paired with its exit.
        Runtime.enterScope(columnScope, 220)
        columnScope.Spacer(Modifier.height(12.dp))
        Runtime.exitScope(columnScope)
        Runtime.enterScope(columnScope, 221)
        columnScope.UiText("Services that serve the host:")
        Runtime.exitScope(columnScope)
        Runtime.enterScope(columnScope, 222)
        columnScope.Spacer(Modifier.height(8.dp))
        Runtime.exitScope(columnScope)
        Runtime.enterScope(columnScope, 223)
        columnScope.serviceLinksList(services, treeModel)
        Runtime.exitScope(columnScope)
    }
}
