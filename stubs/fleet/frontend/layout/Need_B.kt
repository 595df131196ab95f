// Stand-in for the host IDE's API (layout, navigation history): written by helper B for the lead to merge.
package fleet.frontend.layout

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.navigation.ViewEntity

/** Inside a change: adds the view's current location to its history, or replaces the last entry. */
fun ViewEntity.addToNavigationHistory(change: ChangeScope, replace: Boolean) = handle.record(replace)
