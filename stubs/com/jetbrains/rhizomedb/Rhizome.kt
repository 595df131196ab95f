// Stand-in for the host IDE's API (entity database): a small in-memory datom store, not the real product.
package com.jetbrains.rhizomedb

import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.Registry
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

annotation class Unique

/** An attribute id; its schema is kept by the registry. */
data class Attribute<T>(val id: Int) {
  val schema: Schema get() = Registry.schema(id)
  override fun toString(): String = Registry.ident(id)
}

data class Schema(val isRef: Boolean, val unique: Boolean, val many: Boolean = false)

data class Datom(val eid: Int, val attr: Attribute<*>, val value: Any)

/** An attribute known by name, as `Entity.type` or `EntityType.ident`. */
class AttributeRef<T>(ident: String, isRef: Boolean = false) {
  val attr: Attribute<T> = Attribute(Registry.attribute(ident, Schema(isRef, false)))
}

interface Entity {
  val eid: Int

  companion object {
    val type = AttributeRef<Int>("rhizome/type", isRef = true)
  }
}

interface LegacyEntity : Entity

interface Presentable {
  val presentableText: String
}

/** An entity type known by its class; `all()` lists its entities. */
open class EntityType<T : Entity>(val entityClass: KClass<out T>) {
  fun all(): Set<T> = byEntityType(entityClass)
  override fun toString(): String = entityClass.qualifiedName ?: entityClass.toString()
  override fun equals(other: Any?): Boolean = other is EntityType<*> && other.entityClass == entityClass
  override fun hashCode(): Int = entityClass.hashCode()

  companion object {
    val ident = AttributeRef<String>("rhizome/ident")
  }
}

sealed class IndexQuery<T> {
  data class Entity(val eid: Int) : IndexQuery<List<Datom>>()
  data class Column<V>(val attr: Attribute<V>) : IndexQuery<List<Datom>>()
  data class LookupMany<V>(val attr: Attribute<V>, val value: Any) : IndexQuery<List<Datom>>()
  data class Contains<V>(val eid: Int, val attr: Attribute<V>, val value: Any) : IndexQuery<Datom?>()
}

/** Query marker of a read context. */
interface Q

/** An immutable snapshot: eid -> attribute id -> value. */
class DB internal constructor(
  internal val entities: Map<Int, Map<Int, Any>>,
  internal val nextEid: Map<Int, Int>,
) : Q {
  private val datoms: List<Datom> by lazy {
    entities.flatMap { (eid, attrs) -> attrs.map { (a, v) -> Datom(eid, Attribute<Any>(a), v) } }
  }

  fun <T> queryIndex(query: IndexQuery<T>): T {
    @Suppress("UNCHECKED_CAST")
    return when (query) {
      is IndexQuery.Entity -> entities[query.eid].orEmpty().map { (a, v) -> Datom(query.eid, Attribute<Any>(a), v) }
      is IndexQuery.Column<*> -> datoms.filter { it.attr.id == query.attr.id }
      is IndexQuery.LookupMany<*> -> datoms.filter { it.attr.id == query.attr.id && it.value == query.value }
      is IndexQuery.Contains<*> -> entities[query.eid]?.get(query.attr.id)?.takeIf { it == query.value }
        ?.let { Datom(query.eid, query.attr, it) }
    } as T
  }

  internal fun matching(eid: Int?, attr: Attribute<*>?, value: Any?): Sequence<Datom> =
    datoms.asSequence().filter {
      (eid == null || it.eid == eid) && (attr == null || it.attr.id == attr.id) && (value == null || it.value == value)
    }

  fun get(eid: Int, attr: Int): Any? = entities[eid]?.get(attr)

  /** The type eid of the entity. */
  fun entityType(eid: Int): Int? = entities[eid]?.get(Entity.type.attr.id) as Int?
  fun displayAttribute(attr: Attribute<*>): String = Registry.ident(attr.id)
  fun lookupOne(attr: Attribute<*>, value: Any): Int? = datoms.firstOrNull { it.attr.id == attr.id && it.value == value }?.eid

  fun <T> asOf(f: DbContext<Q>.() -> T): T = DbContext.withDb(this) { DbContext.threadBound.f() }

  /**
   * This database with what another kernel's change made of the partitions that kernels share (the schema's entity
   * types and the shared partition) from [before] to [after]; references to shared entities it retracted go too.
   */
  fun withSharedChanges(before: DB, after: DB): DB {
    val changed = (before.entities.keys + after.entities.keys)
      .filter { partition(it) in SHARED_PARTITIONS && before.entities[it] != after.entities[it] }
    val retracted = changed.filter { it !in after.entities }.toSet()
    val result = entities.toMutableMap()
    for (eid in changed) after.entities[eid]?.let { result[eid] = it } ?: result.remove(eid)
    val refersToRetracted = { (a, v): Map.Entry<Int, Any> -> v in retracted && Registry.schema(a).isRef }
    if (retracted.isNotEmpty()) result.replaceAll { _, attrs -> if (attrs.none(refersToRetracted)) attrs else attrs.filterNot(refersToRetracted) }
    return DB(result, nextEid + after.nextEid.filterKeys { it in SHARED_PARTITIONS })
  }

  companion object {
    fun empty(): DB = DB(emptyMap(), emptyMap())
  }
}

/** The database a thread reads from: a snapshot or, inside a change, the one being built. */
class DbContext<out T>(val impl: DB) {
  companion object {
    private val local = ThreadLocal<DbContext<Q>?>()
    /** The database read when no context is bound: the default kernel's latest one. */
    var fallback: () -> DB = { DB.empty() }

    val threadBound: DbContext<Q>
      get() = com.jetbrains.rhizomedb.impl.ChangeImpl.current?.let { DbContext(it.db) } ?: local.get() ?: DbContext(fallback())

    fun <R> withDb(db: DB, f: () -> R): R {
      val previous = local.get()
      local.set(DbContext(db))
      try {
        return f()
      }
      finally {
        local.set(previous)
      }
    }
  }
}

internal fun db(): DB = DbContext.threadBound.impl

/** Datoms matching the given eid, attribute and value, each null for any. */
fun DB.q(eid: Int?, attr: Attribute<*>?, value: Any?): Sequence<Datom> = matching(eid, attr, value)

/** The ident of the entity type with the given eid. */
fun DB.entityTypeIdent(typeEid: Int): String? = get(typeEid, EntityType.ident.attr.id) as String?

fun <T> Sequence<T>.toList(): List<T> = toCollection(ArrayList())

fun <T> DbContext<Q>.queryIndex(query: IndexQuery<T>): T = impl.queryIndex(query)
fun DbContext<Q>.getOne(eid: Int, attr: Attribute<*>): Any? = impl.get(eid, attr.id)
fun partition(eid: Int): Int = eid ushr 24
/** The schema's partition (entity types) and the shared one, the same in every kernel of a host. */
val SHARED_PARTITIONS = setOf(0, 2)
fun displayAttribute(db: DB, attr: Attribute<*>): String = db.displayAttribute(attr)
fun <T> DB.asOf(f: DbContext<Q>.() -> T): T = asOf(f)
fun <T, R : Any> Sequence<T>.mapNotNull(f: (T) -> R?): Sequence<R> = map(f).filterNotNull()

/** Materializes the entity with the given eid, or null when it doesn't exist. */
fun entity(eid: Int): Entity? = Registry.entity(db(), eid)
fun exists(entity: Entity): Boolean = db().entities.containsKey(entity.eid)
@JvmName("entityExists")
fun Entity.exists(): Boolean = exists(this)

fun <T : Entity> byEntityType(entityClass: KClass<T>): Set<T> =
  db().entities.keys.mapNotNull { Registry.entity(db(), it) }.filterIsInstance(entityClass.java).toSet()

fun <T : Entity> singletonOrNull(entityClass: KClass<T>): T? = byEntityType(entityClass).singleOrNull()

fun <E : Entity, V> lookup(property: KProperty1<E, V>, value: V): Set<E> {
  val attr = Registry.attributeOf(property)
  val key = Registry.toStored(value as Any)
  @Suppress("UNCHECKED_CAST")
  return db().entities.filter { it.value[attr] == key }.keys.mapNotNull { Registry.entity(db(), it) }.toSet() as Set<E>
}

fun <E : Entity, V> lookupOne(property: KProperty1<E, V>, value: V): E? = lookup(property, value).firstOrNull()

val Entity.entityClass: KClass<out Entity> get() = Registry.entityClass(db(), eid)
val Entity.entityType: EntityType<*> get() = EntityType(entityClass)

interface ChangeScope {
  fun <T : Entity> new(entityClass: KClass<T>, init: T.() -> Unit = {}): T
  fun delete(entity: Entity)
  fun retractEntity(eid: Int)
  /** Runs [f] with new entities going to the given partition. */
  fun <T> inPartition(partition: Int, f: () -> T): T
}

fun ChangeScope.retractEntity(entity: Entity) = retractEntity(entity.eid)
