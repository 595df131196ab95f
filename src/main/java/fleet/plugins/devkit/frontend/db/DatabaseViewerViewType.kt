/*
 * Sets up the view type for browsing the frontend database: name, icon, navigation across tab
 * groups, and a default location at the tree root with jump and new actions. Leaving the root
 * replaces its history entry.
 */
package fleet.plugins.devkit.frontend.db

import fleet.frontend.actions.`internal`
import fleet.frontend.icons.IconKeys
import fleet.frontend.navigation.Open
import fleet.frontend.navigation.ViewTypeBuilder
import fleet.kernel.kernel

internal object DatabaseViewerViewType : (ViewTypeBuilder<DatabaseViewerLocation>) -> Open<DatabaseViewerLocation> {
  override fun invoke(builder: ViewTypeBuilder<DatabaseViewerLocation>): Open<DatabaseViewerLocation> {
    builder.displayName = "Frontend Database"
    builder.icon = IconKeys.database
    builder.navigateAcrossTabGroups = true
    builder.defaultLocation {
      `internal`()
      defineJumpAction()
      defineNewAction()
      DefaultLocation { DatabaseViewerLocation(DatabaseViewTreeItem.Root) }
    }
    // Leaving the root item replaces its history entry instead of adding a new one
    builder.shouldReplaceHistoryEntry { prev, _, _ ->
      prev.item == DatabaseViewTreeItem.Root
    }
    // kernel() is called inside the lambda, so it is resolved when a location is opened, not when
    // the view type is built.
    return builder.Open { location -> builder.databaseView(kernel(), location) }
  }
}
