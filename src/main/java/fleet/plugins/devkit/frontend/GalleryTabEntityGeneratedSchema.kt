/*
 * Entity factory for gallery tabs, creating for each entity id an implementation bound to this
 * schema.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class GalleryTabEntityGeneratedSchema : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return GalleryTabEntityGeneratedImpl(eid, initialized, this)
  }
}
