package fleet.plugins.devkit.frontend.db

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.kernel.Kernel
import noria.model.components.TreeState

interface DatabaseViewerEntity : LegacyEntity {
  var kernel: Kernel
  var treeState: TreeState
  var currentItem: DatabaseViewTreeItem?
}
