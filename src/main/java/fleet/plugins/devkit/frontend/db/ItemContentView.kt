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
  override fun invoke(withModifier: NoriaContext) {
    when (item) {
            DatabaseViewTreeItem.Root -> {
              // The root item has no content view.
            }
            is DatabaseViewTreeItem.Entity -> with(withModifier) { entityDataView(item, treeModel, read(dbState)) }
            is DatabaseViewTreeItem.Query -> with(withModifier) { databaseQueryView(dbState) }
            is DatabaseViewTreeItem.Stats -> with(withModifier) { statsView(targetKernel, item.statisticsType, treeModel, viewer) }
            is DatabaseViewTreeItem.EntityType -> with(withModifier) {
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
