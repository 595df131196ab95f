// Stand-in for the host IDE's API (durable entities): storage keys, entity uids and serialized snapshots.
package fleet.kernel

import com.jetbrains.rhizomedb.Attribute
import com.jetbrains.rhizomedb.AttributeRef
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Datom
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.Q
import com.jetbrains.rhizomedb.Schema
import com.jetbrains.rhizomedb.entityTypeIdent
import com.jetbrains.rhizomedb.getOne
import com.jetbrains.rhizomedb.impl.ChangeImpl
import com.jetbrains.rhizomedb.impl.Registry
import fleet.rpc.core.Serialization
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer

/** The storage a durable entity is saved to. */
@Serializable
data class StorageKey(val storage: String)

object Durable {
  /** Held by every durable entity: its [StorageKey]. */
  val storageKeyAttr = AttributeRef<StorageKey>("durable/storageKey")
}

/** Marks the entity as saved to the storage [key]. */
fun ChangeScope.storeDurably(entity: Entity, key: StorageKey) =
  ChangeImpl.require().set(entity.eid, Durable.storageKeyAttr.attr.id, key)

/** The attribute holding each entity's uid; the database gives every new entity one. */
fun uidAttribute(): Attribute<String> = Attribute(Registry.attribute("kernel/uid", Schema(isRef = false, unique = true)))

/** Entities as they are saved: by uid, attribute idents to serialized values, references as uids. */
@Serializable
data class DurableSnapshot(val entities: List<DurableEntity>) {
  @Serializable
  data class DurableEntity(val uid: String, val attributes: Map<String, JsonElement>)
}

fun buildDurableSnapshot(
  dbContext: DbContext<Q>,
  datoms: Sequence<Datom>,
  serialization: Serialization,
  ignoredAttributes: Set<Attribute<*>>,
): DurableSnapshot {
  val uid = uidAttribute()
  val json = serialization.json
  fun encode(datom: Datom): JsonElement {
    val value = datom.value
    if (datom.attr.schema.isRef && value is Int) {
      return JsonPrimitive(dbContext.getOne(value, uid)?.toString() ?: dbContext.impl.entityTypeIdent(value) ?: value.toString())
    }
    return runCatching { json.encodeToJsonElement(json.serializersModule.serializer(value.javaClass), value) }
      .getOrElse { JsonPrimitive(value.toString()) }
  }
  val entities = datoms.filter { it.attr !in ignoredAttributes && it.attr != uid }.groupBy { it.eid }.map { (eid, entityDatoms) ->
    DurableSnapshot.DurableEntity(
      dbContext.getOne(eid, uid)?.toString() ?: eid.toString(),
      entityDatoms.associate { Registry.ident(it.attr.id) to encode(it) },
    )
  }
  return DurableSnapshot(entities)
}
