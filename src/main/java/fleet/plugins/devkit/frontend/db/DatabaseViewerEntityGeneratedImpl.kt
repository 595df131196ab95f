/*
 * Implements DatabaseViewerEntity on the database's base entity. Each property reads or writes its
 * attribute from the generated schema through RTget and RTset, and reads are cast to the declared
 * type. The schema must be given at construction, because every accessor looks up its attribute
 * through it. kernel and treeState are cast as non-null, while currentItem is cast as nullable.
 */
package fleet.plugins.devkit.frontend.db

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.kernel.Kernel
import noria.model.components.TreeState

class DatabaseViewerEntityGeneratedImpl : BaseEntity, DatabaseViewerEntity {
  constructor(eid: Int, initialized: Boolean, entitySchema: DatabaseViewerEntityGeneratedSchema) : super(eid, DatabaseViewerEntity::class, initialized) {
    this.entitySchema = entitySchema
  }

  val entitySchema: DatabaseViewerEntityGeneratedSchema
  override var currentItem: DatabaseViewTreeItem?
    get() {
      return RTget(this, entitySchema.currentItemAttr) as DatabaseViewTreeItem?
    }
    set(value) {
      RTset(this, entitySchema.currentItemAttr, value)
    }
  override var kernel: Kernel
    get() {
      return RTget(this, entitySchema.kernelAttr) as Kernel
    }
    set(value) {
      RTset(this, entitySchema.kernelAttr, value)
    }
  override var treeState: TreeState
    get() {
      return RTget(this, entitySchema.treeStateAttr) as TreeState
    }
    set(value) {
      RTset(this, entitySchema.treeStateAttr, value)
    }
}
