package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.common.topology.HostServiceEntity
import fleet.compose.theme.components.UiText
import kotlin.jvm.functions.Function1
import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.tree.TreeModel

internal class HealthCheckHostServices(val services: Set<HostServiceEntity<*>>, val treeModel: TreeModel<Any>) : Function1<ColumnScope, Unit> {
    override fun invoke(columnScope: ColumnScope) {
        Runtime.enterScope(columnScope as NoriaContext, 220)
        run {
            run {
                Spacer(columnScope as NoriaContext, Modifier.height(12.dp))
            }
        }
        Runtime.exitScope(columnScope as NoriaContext)
        Runtime.enterScope(columnScope as NoriaContext, 221)
        UiText(columnScope as NoriaContext, "Services that serve the host:")
        Runtime.exitScope(columnScope as NoriaContext)
        Runtime.enterScope(columnScope as NoriaContext, 222)
        Spacer(columnScope as NoriaContext, Modifier.height(8.dp))
        Runtime.exitScope(columnScope as NoriaContext)
        Runtime.enterScope(columnScope as NoriaContext, 223)
        serviceLinksList(columnScope as NoriaContext, services, treeModel)
        Runtime.exitScope(columnScope as NoriaContext)
    }
}
