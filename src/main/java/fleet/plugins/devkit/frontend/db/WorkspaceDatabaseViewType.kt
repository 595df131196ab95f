package fleet.plugins.devkit.frontend.db

import com.jetbrains.rhizomedb.singletonOrNull
import fleet.frontend.actions.`internal`
import fleet.frontend.icons.IconKeys
import fleet.frontend.navigation.Open
import fleet.frontend.navigation.ViewTypeBuilder
import fleet.frontend.ui.`internal`.WorkspaceKernelEntity

internal object WorkspaceDatabaseViewType : (ViewTypeBuilder<DatabaseViewerLocation>) -> Open<DatabaseViewerLocation> {
  override fun invoke(builder: ViewTypeBuilder<DatabaseViewerLocation>): Open<DatabaseViewerLocation> {
    builder.displayName = "Workspace Database"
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
    // No view is opened while there is no workspace kernel
    return builder.Open { location ->
      singletonOrNull(WorkspaceKernelEntity::class)?.kernel?.let { workspaceKernel ->
        builder.databaseView(workspaceKernel, location)
      }
    }
  }
}
