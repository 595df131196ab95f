package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import fleet.common.topology.HostServiceEntity
import noria.NoriaContext
import noria.impl.Runtime
import noria.ui.components.tree.TreeModel

internal class HealthCheckServicesColumn(val services: Set<HostServiceEntity<*>>, val treeModel: TreeModel<Any>) : Function1<RowScope, Unit> {
    override fun invoke(rowScope: RowScope) {
        Runtime.enterScope(rowScope as NoriaContext, 224)
        (rowScope as NoriaContext).Column(
            content = Runtime.closure(arrayOf(services, treeModel), HealthCheckHostServices(services, treeModel)) as Function1<ColumnScope, Unit>
        )
        Runtime.exitScope(rowScope as NoriaContext)
    }
}
