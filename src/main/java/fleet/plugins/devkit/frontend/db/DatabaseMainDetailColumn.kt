/*
 * Lays out the database viewer's main-detail split inside a column. It builds one stretch policy,
 * then obtains a split state and a scroll state, both stored against the viewer. It hands these to
 * MainDetail together with the tree model. MainDetail's main pane is drawn by ScrollItemContent
 * for whichever tree item is selected.
 */
package fleet.plugins.devkit.frontend.db

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.DB

import fleet.frontend.ui.db.durableState
import fleet.frontend.ui.db.stateWithDurableInit
import fleet.kernel.Kernel

import noria.Cell
import noria.ui.components.MainDetail
import noria.ui.components.split.SplitPart
import noria.ui.components.split.StretchPolicy
import noria.ui.components.tree.TreeModel

internal data class DatabaseMainDetailColumn(
  private val viewer: DatabaseViewerEntity,
  private val treeModel: TreeModel<DatabaseViewTreeItem>,
  private val databaseMainDetailFocusRequester: FocusRequester,
  private val dbState: Cell<DB>,
  private val targetKernel: Kernel,
) : (ColumnScope) -> Unit {
  override fun invoke(column: ColumnScope) {
    // The same policy value feeds both SplitStateFactory and MainDetail, so the initial split and
    // the live layout follow one set of rules.
    val splitStretchPolicy = StretchPolicy.PartPreserve(SplitPart.FIRST, 360.dp, 24.dp)
    with(column) {
      // The split state is built from this policy and then made durable per viewer by
      // SplitStateDurableInit.
      val splitState = stateWithDurableInit(DatabaseViewerDurableInitKey, SplitStateFactory(splitStretchPolicy), SplitStateDurableInit(viewer))
      val mainScrollState =
        durableState(viewer, "database-viewer-scroll", EmptyMainScrollState)

      // weight(1f) lets this area take the column's remaining space, and the focus requester plus
      // focus group make it one focus target that the caller-supplied requester can reach.
      MainDetail(
        splitStretchPolicy = splitStretchPolicy,
        modifier = Modifier
          .weight(1f)
          .focusRequester(databaseMainDetailFocusRequester)
          .focusGroup(),
        splitState = splitState,
        scrollState = mainScrollState,
        treeModel = treeModel,
        mainScroll = ScrollItemContent(treeModel, dbState, targetKernel, viewer),
      )
    }
  }
}
