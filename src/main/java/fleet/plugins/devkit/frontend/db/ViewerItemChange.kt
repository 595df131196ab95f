/*
 * Records a new selection in the database viewer as a database change. It stores the cursor as the
 * current item. It then adds the single view showing this viewer to navigation history.
 */
package fleet.plugins.devkit.frontend.db

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import fleet.frontend.layout.addToNavigationHistory
import fleet.frontend.navigation.ViewEntity

data class ViewerItemChange(private val viewer: DatabaseViewerEntity, private val cursor: Any?) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    // If the viewer was deleted before this change runs, the whole change is skipped.
    if (viewer.exists()) {
      // A cursor that is not a tree item clears the selection to null.
      viewer.currentItem = cursor as? DatabaseViewTreeItem

      // The view showing this viewer; more than one match is an error.
      var entityRef: ViewEntity? = null
      var found = false
      for (element in lookup(userEntityReference, viewer)) {
        // A second match makes the loop throw, so two views for one viewer fail before history is
        // touched.
        if (found) {
          throw IllegalArgumentException("Collection contains more than one matching element: $entityRef, $element  searched prop $userEntityReference and value $viewer")
        }
        entityRef = element
        found = true
      }
      // If no view matches, nothing is added to history.
      if(entityRef != null) {
        entityRef.addToNavigationHistory(changeScope, false)
      }
    }
  }
}
