/*
 * Top-level table view: the model cell is handed to CellConsumer, which gives its state to a
 * TableCellConsumer that draws the table using the given database and tree model.
 */
package fleet.plugins.devkit.frontend.db

import com.jetbrains.rhizomedb.DB
import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.ComposeCell
import noria.NoriaContext
import noria.ui.components.tree.TreeModel

internal class TableContainer(
    private val modelCell: ComposeCell<TableModel<String, Any>>,
    private val queryAPI: DB,
    private val treeModel: TreeModel<DatabaseViewTreeItem>,
) : (NoriaContext) -> Unit {
    override fun invoke(scope: NoriaContext) {
        scope.CellConsumer(modelCell, TableCellConsumer(queryAPI = queryAPI, treeModel = treeModel))
    }
}
