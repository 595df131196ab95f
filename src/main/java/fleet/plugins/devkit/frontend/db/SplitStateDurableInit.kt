/*
 * Turns an initial split state into a durable state cell stored on the viewer.
 */
package fleet.plugins.devkit.frontend.db

import fleet.frontend.ui.db.durableState

import noria.NoriaContext
import noria.StateCell
import noria.ui.components.split.SplitState

internal data class SplitStateDurableInit(private val viewer: DatabaseViewerEntity) : (NoriaContext, SplitState) -> StateCell<SplitState> {
  override fun invoke(context: NoriaContext, initial: SplitState): StateCell<SplitState> {
    // The key embeds the viewer's eid, so each viewer keeps its own split; for example, eid 42
    // gives a key ending in -42.
    return context.durableState(viewer, "database-viewer-split-state-${viewer.eid}", ConstantSplitState(initial))
  }
}
