// Stand-in for the host IDE's API (entity database internals): registry, entity factories and changes.
package com.jetbrains.rhizomedb.impl

import com.jetbrains.rhizomedb.*
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.javaGetter

interface EntityFactory {
  fun create(eid: Int, initialized: Boolean): Entity
}

/** What a generated registrar declares: supertypes and attributes. */
class SchemaBuilder(val entityClass: KClass<*>) {
  val supertypes = mutableListOf<KClass<*>>()
}

interface SchemaRegistrar {
  fun SchemaBuilder.registerSchema(): EntityFactory
}

data class RTSchemaConstructor(
  val applyIndex: Boolean, val cascadeDelete: Boolean, val composite: Boolean, val fulltext: Boolean,
  val identity: Boolean, val indexInProperties: Boolean, val indexed: Boolean, val unique: Boolean,
)

fun SchemaBuilder.RTsuperclass(superclass: KClass<*>) {
  supertypes.add(superclass)
}

fun SchemaBuilder.RTfindAttribute(property: KProperty<*>): Int? = Registry.findAttribute(Registry.identOf(property))

fun SchemaBuilder.RTaddPropertyToAttribute(attr: Int, property: KProperty<*>) {
  Registry.alias(Registry.identOf(property), attr)
}

fun RTdeclareAttribute(builder: SchemaBuilder, ref: KProperty<*>, namespacedId: String, schemaConstructor: RTSchemaConstructor) {
  Registry.attribute(namespacedId, Schema(false, schemaConstructor.unique))
}

abstract class BaseEntity(override val eid: Int, val entityClass: KClass<*>, val initialized: Boolean) : Entity {
  override fun equals(other: Any?): Boolean = other is Entity && other.eid == eid
  override fun hashCode(): Int = eid
  override fun toString(): String = "${entityClass.simpleName}#$eid"
}

fun RTget(entity: Entity, attr: Long): Any? = Registry.fromStored(attr.toInt(), db().get(entity.eid, attr.toInt()))

fun RTset(entity: Entity, attr: Long, value: Any?) {
  ChangeImpl.require().set(entity.eid, attr.toInt(), value)
}

internal fun db(): DB = DbContext.threadBound.impl

/** Global schema: attribute idents and ids, entity classes and their factories. */
object Registry {
  private val idents = ConcurrentHashMap<String, Int>()
  private val names = ConcurrentHashMap<Int, String>()
  private val schemas = ConcurrentHashMap<Int, Schema>()
  private val classes = ConcurrentHashMap<String, KClass<*>>()
  private val factories = ConcurrentHashMap<KClass<*>, EntityFactory>()

  @Synchronized
  fun attribute(ident: String, schema: Schema): Int = idents.getOrPut(ident) {
    val id = names.size + 1
    names[id] = ident
    schemas[id] = schema
    id
  }

  fun findAttribute(ident: String): Int? = idents[ident]
  fun alias(ident: String, attr: Int) { idents.putIfAbsent(ident, attr) }
  fun ident(attr: Int): String = names[attr] ?: "attr#$attr"
  fun schema(attr: Int): Schema = schemas[attr] ?: Schema(false, false)
  private fun markRef(attr: Int) { schemas.computeIfPresent(attr) { _, s -> s.copy(isRef = true) } }

  /** Attributes are named after the interface that declares the property. */
  fun identOf(property: KProperty<*>): String {
    val owner = (property as? KProperty1<*, *>)?.javaGetter?.declaringClass?.name
                ?: (property as kotlin.jvm.internal.CallableReference).owner.toString()
    return "$owner/${property.name}"
  }

  fun attributeOf(property: KProperty<*>): Int = attribute(identOf(property), Schema(false, false))

  fun toStored(value: Any?): Any? = if (value is Entity) value.eid else value

  fun store(attr: Int, value: Any?): Any? {
    if (value is Entity) markRef(attr)
    return toStored(value)
  }

  fun fromStored(attr: Int, value: Any?): Any? =
    if (value is Int && schema(attr).isRef) entity(db(), value) else value

  fun typeIdent(entityClass: KClass<*>): String = entityClass.qualifiedName!!.also { classes[it] = entityClass }
  fun typeClass(ident: String): KClass<*>? = classes[ident]

  fun entityClass(db: DB, eid: Int): KClass<out Entity> {
    @Suppress("UNCHECKED_CAST")
    return db.entityType(eid)?.let { db.entityTypeIdent(it) }?.let { classes[it] } as KClass<out Entity>? ?: Entity::class
  }

  fun entity(db: DB, eid: Int): Entity? {
    if (!db.entities.containsKey(eid)) return null
    val k = entityClass(db, eid)
    if (k == Entity::class) return null
    return factory(k).create(eid, true)
  }

  /** The project's generated registrar where there is one, else an entity backed by datoms through a proxy. */
  fun factory(entityClass: KClass<*>): EntityFactory = factories.getOrPut(entityClass) {
    val registrar = runCatching {
      Class.forName(entityClass.java.name + "GeneratedRegistrar").getField("INSTANCE").get(null) as SchemaRegistrar
    }.getOrNull()
    if (registrar != null) with(registrar) { SchemaBuilder(entityClass).registerSchema() }
    else ProxyFactory(entityClass.java)
  }
}

private class ProxyFactory(val type: Class<*>) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    val handler = InvocationHandler { proxy, method, args ->
      val name = method.name
      when {
        name == "getEid" -> eid
        name == "equals" -> (args[0] as? Entity)?.eid == eid
        name == "hashCode" -> eid
        name == "toString" -> "${type.simpleName}#$eid"
        method.isDefault -> InvocationHandler.invokeDefault(proxy, method, *(args ?: emptyArray()))
        args.isNullOrEmpty() && (name.startsWith("get") || name.startsWith("is")) -> {
          val attr = Registry.attribute("${method.declaringClass.name}/${propertyName(name)}", Schema(false, false))
          Registry.fromStored(attr, db().get(eid, attr))
        }
        args?.size == 1 && name.startsWith("set") -> {
          val attr = Registry.attribute("${method.declaringClass.name}/${propertyName(name)}", Schema(false, false))
          ChangeImpl.require().set(eid, attr, args[0])
          null
        }
        else -> throw UnsupportedOperationException("$type.$name")
      }
    }
    return Proxy.newProxyInstance(type.classLoader, arrayOf(type), handler) as Entity
  }

  private fun propertyName(getter: String): String =
    if (getter.startsWith("is")) getter else getter.removePrefix("get").removePrefix("set").replaceFirstChar { it.lowercase() }
}

/** A change in progress: a mutable copy of the database, published when the change ends; new entities go to [partition]. */
class ChangeImpl(base: DB, private var partition: Int) : ChangeScope {
  private val entities: MutableMap<Int, MutableMap<Int, Any>> = base.entities.mapValuesTo(HashMap()) { HashMap(it.value) }
  private val nextEid: MutableMap<Int, Int> = HashMap(base.nextEid)
  private var cached: DB? = base

  val db: DB get() = cached ?: DB(entities.mapValues { it.value.toMap() }, nextEid.toMap()).also { cached = it }

  fun set(eid: Int, attr: Int, value: Any?) {
    cached = null
    val stored = Registry.store(attr, value)
    if (stored == null) entities[eid]?.remove(attr) else entities.getOrPut(eid) { HashMap() }[attr] = stored
  }

  private fun newEid(partition: Int): Int {
    val n = nextEid[partition] ?: 1
    nextEid[partition] = n + 1
    return (partition shl 24) or n
  }

  private fun typeEid(entityClass: KClass<*>): Int {
    val ident = Registry.typeIdent(entityClass)
    db.lookupOne(EntityType.ident.attr, ident)?.let { return it }
    val eid = newEid(0)
    set(eid, EntityType.ident.attr.id, ident)
    return eid
  }

  override fun <T : Entity> new(entityClass: KClass<T>, init: T.() -> Unit): T {
    val eid = newEid(partition)
    set(eid, Entity.type.attr.id, typeEid(entityClass))
    set(eid, Registry.attribute("kernel/uid", Schema(false, true)), java.util.UUID.randomUUID().toString())
    @Suppress("UNCHECKED_CAST")
    val entity = Registry.factory(entityClass).create(eid, false) as T
    entity.init()
    return entity
  }

  override fun delete(entity: Entity) = retractEntity(entity.eid)

  override fun retractEntity(eid: Int) {
    cached = null
    entities.remove(eid)
    for (attrs in entities.values) {
      attrs.entries.removeIf { Registry.schema(it.key).isRef && it.value == eid }
    }
  }

  override fun <T> inPartition(partition: Int, f: () -> T): T {
    val previous = this.partition
    this.partition = partition
    try {
      return f()
    }
    finally {
      this.partition = previous
    }
  }

  companion object {
    private val local = ThreadLocal<ChangeImpl?>()
    val current: ChangeImpl? get() = local.get()
    fun require(): ChangeImpl = current ?: error("entities are changed only inside change {}")

    /** Runs the change on a copy of [base], new entities going to [partition], and returns its result with the new database. */
    fun <T> run(base: DB, partition: Int, f: ChangeScope.() -> T): Pair<T, DB> {
      val previous = local.get()
      val change = ChangeImpl(base, partition)
      local.set(change)
      try {
        val result = change.f()
        return result to change.db
      }
      finally {
        local.set(previous)
      }
    }
  }
}
