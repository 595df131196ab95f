/*
 * Runtime entity for GalleryTabEntity. It adds no attributes, passing the entity id and
 * initialized flag to BaseEntity and keeping its schema.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.impl.BaseEntity

class GalleryTabEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: GalleryTabEntityGeneratedSchema) : BaseEntity(eid, GalleryTabEntity::class, initialized),
                                                                                                                                GalleryTabEntity
