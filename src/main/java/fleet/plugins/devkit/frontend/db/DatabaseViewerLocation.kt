package fleet.plugins.devkit.frontend.db

import kotlinx.serialization.Serializable

/** Where a database viewer is: the item selected in its tree. */
@Serializable
data class DatabaseViewerLocation(val item: DatabaseViewTreeItem)
