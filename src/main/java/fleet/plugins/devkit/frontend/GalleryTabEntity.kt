/*
 * Marker entity type with no attributes, used as a gallery tab's entity.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.LegacyEntity

internal interface GalleryTabEntity : LegacyEntity
