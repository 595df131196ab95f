/*
 * Database change that moves the viewer to a location: it records the location's item as current
 * and selects that item's tree path, skipping views that have already been removed.
 */
package fleet.plugins.devkit.frontend.db

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import noria.model.components.select

internal class SelectLocationChange(
  private val view: DatabaseViewerEntity,
  private val location: DatabaseViewerLocation,
) : (ChangeScope) -> Unit {
  override fun invoke(scope: ChangeScope) {
    with(scope) {
      if (view.exists()) {
        view.currentItem = location.item
        view.treeState = view.treeState.select(path = location.item.toTreePath())
      }
    }
  }
}
