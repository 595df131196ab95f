package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.common.topology.HostServiceEntity
import fleet.compose.theme.components.UiText
import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.tree.TreeModel

internal class HealthCheckHostServices(val services: Set<HostServiceEntity<*>>, val treeModel: TreeModel<Any>) : Function1<ColumnScope, Unit> {
    override fun invoke(columnScope: ColumnScope) {
        Runtime.enterScope(columnScope as NoriaContext, 220)
        run {
            run {
                (columnScope as NoriaContext).Spacer(Modifier.height(12.dp))
            }
        }
        Runtime.exitScope(columnScope as NoriaContext)
        Runtime.enterScope(columnScope as NoriaContext, 221)
        (columnScope as NoriaContext).UiText("Services that serve the host:")
        Runtime.exitScope(columnScope as NoriaContext)
        Runtime.enterScope(columnScope as NoriaContext, 222)
        (columnScope as NoriaContext).Spacer(Modifier.height(8.dp))
        Runtime.exitScope(columnScope as NoriaContext)
        Runtime.enterScope(columnScope as NoriaContext, 223)
        (columnScope as NoriaContext).serviceLinksList(services, treeModel)
        Runtime.exitScope(columnScope as NoriaContext)
    }
}
