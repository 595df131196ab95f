/*
 * Navigation that, when run, applies a change selecting this location in the viewer entity; that
 * change does nothing for views that no longer exist.
 */
package fleet.plugins.devkit.frontend.db

import fleet.frontend.navigation.Navigation
import fleet.kernel.change
import kotlinx.coroutines.CoroutineScope

internal class LocationNavigation(
  private val view: DatabaseViewerEntity,
  private val location: DatabaseViewerLocation,
) :
  Navigation {
  override suspend fun CoroutineScope.navigate() {
    change(SelectLocationChange(view, location))
  }
}
