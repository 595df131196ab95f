/*
 * Maps any location to a navigation bound to this view; despite the nullable type, it never
 * returns null.
 */
package fleet.plugins.devkit.frontend.db

import fleet.frontend.navigation.Navigation

internal class NavigationFactory(private val view: DatabaseViewerEntity) : (DatabaseViewerLocation) -> Navigation? {
  override fun invoke(location: DatabaseViewerLocation): Navigation? {
    return LocationNavigation(view = view, location)
  }
}
