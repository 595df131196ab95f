/*
 * Renders a selected tree item as MainDetail's mainScroll callback. The padded item content is
 * placed inside a scroll area that moves both horizontally and vertically.
 */
package fleet.plugins.devkit.frontend.db

import com.jetbrains.rhizomedb.DB

import fleet.kernel.Kernel

import noria.Cell
import noria.NoriaContext
import noria.ui.components.scroll
import noria.ui.components.tree.TreeModel
import noria.ui.core.ScrollDirection

internal data class ScrollItemContent(
  private val treeModel: TreeModel<DatabaseViewTreeItem>,
  private val dbState: Cell<DB>,
  private val targetKernel: Kernel,
  private val viewer: DatabaseViewerEntity,
) : (NoriaContext, DatabaseViewTreeItem, Any?) -> Unit {
  override fun invoke(context: NoriaContext, item: DatabaseViewTreeItem, state: Any?) {
    context.scroll(direction = ScrollDirection.BOTH) {
      // The padded view is invoked with the scroll block's context, so it is laid out inside the
      // scrollable area.
      PaddedItemContent(item, treeModel, dbState, targetKernel, viewer)(this)
    }
  }
}
