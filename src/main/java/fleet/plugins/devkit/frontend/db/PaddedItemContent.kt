/*
 * Wraps ItemContentView in 8 dp of vertical padding and forwards all five constructor values
 * unchanged. ScrollItemContent calls this inside its scroll container.
 */
package fleet.plugins.devkit.frontend.db

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.DB

import fleet.kernel.Kernel

import noria.Cell
import noria.NoriaContext
import noria.ui.withModifier
import noria.ui.components.tree.TreeModel

internal data class PaddedItemContent(
  private val item: DatabaseViewTreeItem,
  private val treeModel: TreeModel<DatabaseViewTreeItem>,
  private val dbState: Cell<DB>,
  private val targetKernel: Kernel,
  private val viewer: DatabaseViewerEntity,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    // The padding is applied through withModifier, so it surrounds the whole item view whichever
    // branch it renders.
    context.withModifier(Modifier.padding(vertical = 8.dp), ItemContentView(item, treeModel, dbState, targetKernel, viewer))
  }
}
