// Stand-in for the host IDE's API (open maps): maps from typed keys to values.
package fleet.util.openmap

import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentHashMapOf

/** A key of values of type [V] in maps of the given domain. */
interface Key<V, Domain>

class BoundedOpenMap(val map: PersistentMap<Key<*, *>, Any?> = persistentHashMapOf()) {
  @Suppress("UNCHECKED_CAST")
  operator fun <V> get(key: Key<V, *>): V? = map[key] as V?
}

class MutableBoundedOpenMap(private var map: PersistentMap<Key<*, *>, Any?>) {
  operator fun <V> set(key: Key<V, *>, value: V) {
    map = map.put(key, value)
  }

  fun persistent(): BoundedOpenMap = BoundedOpenMap(map)

  companion object {
    fun from(map: PersistentMap<Key<*, *>, Any?>): MutableBoundedOpenMap = MutableBoundedOpenMap(map)
  }
}

/** The entries of both maps; [other] wins. */
operator fun BoundedOpenMap.plus(other: BoundedOpenMap): BoundedOpenMap = BoundedOpenMap(map.putAll(other.map))
