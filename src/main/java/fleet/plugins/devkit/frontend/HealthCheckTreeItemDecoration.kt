package fleet.plugins.devkit.frontend

import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import androidx.compose.foundation.layout.RowScope
import kotlin.jvm.functions.Function3
import noria.NoriaContext
import noria.impl.Runtime
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.defaultTreeItemDecorationModifier

internal object HealthCheckTreeItemDecoration : Function3<NoriaContext, TreePath, TreeItemOpts, Unit> {
    override fun invoke(context: NoriaContext, path: TreePath, opts: TreeItemOpts) {
        Runtime.enterScope(context, 39)
        context.TreeItemDecoration(
            path = path,
            opts = opts,
            colors = Runtime.closure(arrayOf(), HealthCheckItemCellColors) as Function2<NoriaContext, ItemOpts, ItemCellColors>,
            modifier = run {
                Runtime.enterScope(context, 37)
                val modifier = context.defaultTreeItemDecorationModifier()
                Runtime.exitScope(context)
                modifier
            },
            content = Runtime.closure(arrayOf(), HealthCheckTreeItemContent) as Function4<RowScope, TreePath, TreeItemOpts, ItemCellColors, Unit>
        )
        Runtime.exitScope(context)
    }
}
