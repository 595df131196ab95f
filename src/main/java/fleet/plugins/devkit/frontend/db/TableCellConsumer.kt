/*
 * Draws the table from the current model state. It passes SelectableCell and a TableCellContent
 * bound to this database and tree model as the table's two cell renderers.
 */
package fleet.plugins.devkit.frontend.db

import androidx.compose.runtime.State
import com.jetbrains.rhizomedb.DB
import noria.NoriaContext
import noria.ui.components.tree.TreeModel

internal class TableCellConsumer(
    private val queryAPI: DB,
    private val treeModel: TreeModel<DatabaseViewTreeItem>,
) : (NoriaContext, State<TableModel<String, Any>>) -> Unit {
    override fun invoke(cellScope: NoriaContext, model: State<TableModel<String, Any>>) {
        cellScope.table(model,
                SelectableCell,
                TableCellContent(queryAPI = queryAPI, treeModel = treeModel))
    }
}
