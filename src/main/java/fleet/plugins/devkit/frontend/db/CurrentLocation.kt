/*
 * Returns the stored location with its item replaced by the view's current item, or the tree root
 * when there is none.
 */
package fleet.plugins.devkit.frontend.db

internal class CurrentLocation(private val location: DatabaseViewerLocation, private val view: DatabaseViewerEntity) :
  () -> DatabaseViewerLocation {
  override fun invoke(): DatabaseViewerLocation {
    return location.copy(item = view.currentItem ?: DatabaseViewTreeItem.Root)
  }
}
