/*
 * Maps a datom onto a pair of its attribute's display name and an Entity tree item for the datom's
 * entity, so back references can be listed by attribute.
 */
package fleet.plugins.devkit.frontend.db

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.Datom
import com.jetbrains.rhizomedb.displayAttribute
import com.jetbrains.rhizomedb.entityType
import com.jetbrains.rhizomedb.entityTypeIdent

internal class BackReferenceEntityMapper(private val queryAPI: DB) : (Datom) -> Pair<String, DatabaseViewTreeItem.Entity>? {
  override fun invoke(it: Datom): Pair<String, DatabaseViewTreeItem.Entity>? {
    val entityType = queryAPI.entityType(it.eid)
    // Returns null when the entity has no type or its type has no ident, so mapNotNull callers
    // drop the datom.
    if (entityType == null) return null
    return queryAPI.entityTypeIdent(entityType)?.let { entityTypeIdent ->
      queryAPI.displayAttribute(it.attr) to DatabaseViewTreeItem.Entity(
        entityType,
        it.eid,
        entityTypeIdent
      )
    }
  }
}
