package fleet.plugins.devkit.frontend.db

import com.jetbrains.rhizomedb.impl.BaseEntity

class DatabaseViewerEntityGeneratedImpl : BaseEntity, fleet.plugins.devkit.frontend.db.DatabaseViewerEntity {
  constructor(eid: Int, initialized: Boolean, entitySchema: DatabaseViewerEntityGeneratedSchema) : super(eid, DatabaseViewerEntity::class, initialized) {
    this.entitySchema = entitySchema
  }

  val entitySchema: DatabaseViewerEntityGeneratedSchema
  override var currentItem: fleet.plugins.devkit.frontend.db.DatabaseViewTreeItem?
    get() {
      val v = com.jetbrains.rhizomedb.impl.RTget(this, entitySchema.currentItemAttr)
      return v.let { it as fleet.plugins.devkit.frontend.db.DatabaseViewTreeItem? }
    }
    set(value) {
      com.jetbrains.rhizomedb.impl.RTset(this, entitySchema.currentItemAttr, value)
    }
  override var kernel: fleet.kernel.Kernel
    get() {
      val v = com.jetbrains.rhizomedb.impl.RTget(this, entitySchema.kernelAttr)
      return v.let { it as fleet.kernel.Kernel }
    }
    set(value) {
      com.jetbrains.rhizomedb.impl.RTset(this, entitySchema.kernelAttr, value)
    }
  override var treeState: noria.model.components.TreeState
    get() {
      val v = com.jetbrains.rhizomedb.impl.RTget(this, entitySchema.treeStateAttr)
      return v.let { it as noria.model.components.TreeState }
    }
    set(value) {
      com.jetbrains.rhizomedb.impl.RTset(this, entitySchema.treeStateAttr, value)
    }
}
