/*
 * Draws the content for one selected tree item by dispatching on its kind to the entity, query or
 * statistics view. Each view receives only the database cell, tree model, kernel or viewer it
 * needs.
 */
package fleet.plugins.devkit.frontend.db

import com.jetbrains.rhizomedb.DB
import fleet.kernel.Kernel
import noria.Cell
import noria.NoriaContext
import noria.ui.components.tree.TreeModel

internal data class ItemContentView(
  private val item: DatabaseViewTreeItem,
  private val treeModel: TreeModel<DatabaseViewTreeItem>,
  private val dbState: Cell<DB>,
  private val targetKernel: Kernel,
  private val viewer: DatabaseViewerEntity,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    when (item) {
            DatabaseViewTreeItem.Root -> {
              // The root item has no content view.
            }
            is DatabaseViewTreeItem.Entity -> with(context) { entityDataView(item, treeModel, read(dbState)) }
            is DatabaseViewTreeItem.Query -> with(context) { databaseQueryView(dbState) }
            is DatabaseViewTreeItem.Stats -> with(context) { statsView(targetKernel, item.statisticsType, treeModel, viewer) }
            is DatabaseViewTreeItem.EntityType -> with(context) {
              // A type node reuses the entity data view with its type preselected by eid and
              // ident, and with the type chooser hidden.
              entityDataView(
        selectedType = item.typeEid,
        selectedTypeName = item.ident,
        chooserVisible = false,
        treeModel = treeModel,
        db = read(dbState)
      )
            }
          }
  }
}
