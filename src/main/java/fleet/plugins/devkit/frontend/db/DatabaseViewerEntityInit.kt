/*
 * Prepares a newly created viewer entity by giving it the constructor's kernel and a fresh
 * TreeState with an empty set.
 */
package fleet.plugins.devkit.frontend.db

import fleet.kernel.Kernel
import kotlinx.collections.immutable.persistentHashSetOf
import noria.model.components.TreeState

internal class DatabaseViewerEntityInit(private val kernel: Kernel) : (DatabaseViewerEntity) -> Unit {
  override fun invoke(entity: DatabaseViewerEntity) {
    entity.kernel = kernel
    entity.treeState = TreeState(null, persistentHashSetOf())
  }
}
