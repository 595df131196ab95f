// Stand-in for the host IDE's API (kernel): holds a database, applies changes and publishes each new snapshot.
package fleet.kernel

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.SHARED_PARTITIONS
import com.jetbrains.rhizomedb.impl.ChangeImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext

/** A typed key of the kernel's metadata. */
interface KernelMetaKey<V>

class KernelMeta {
  private val values = ConcurrentHashMap<KernelMetaKey<*>, Any>()

  @Suppress("UNCHECKED_CAST")
  operator fun <V> get(key: KernelMetaKey<V>): V? = values[key] as V?
  operator fun <V : Any> set(key: KernelMetaKey<V>, value: V) {
    values[key] = value
  }
}

/**
 * A kernel whose new entities go to its own [partition]; one made [sharedWith] another starts with its shared partitions
 * (see [SHARED_PARTITIONS]), and a change to them through either kernel shows in both.
 */
class Kernel(initial: DB = DB.empty(), val partition: Int = 3, sharedWith: Kernel? = null) : CoroutineContext.Element {
  override val key: CoroutineContext.Key<*> get() = Kernel

  /** The kernels sharing the shared partitions, this one among them; their changes take turns. */
  private val group: MutableList<Kernel> = sharedWith?.group ?: CopyOnWriteArrayList()
  private val state = MutableStateFlow(sharedWith?.let { initial.withSharedChanges(DB.empty(), it.dbState.value) } ?: initial)
  val dbState: StateFlow<DB> get() = state
  val meta = KernelMeta()

  /** Registries that the stand-in host keeps per kernel (view types, actions, categories...). */
  val extensions = ConcurrentHashMap<String, Any>()

  init {
    group.add(this)
  }

  fun <T> changeSync(f: ChangeScope.() -> T): T = synchronized(group) {
    val before = state.value
    val (result, db) = ChangeImpl.run(before, partition, f)
    state.value = db
    for (other in group) if (other !== this) other.state.value = other.state.value.withSharedChanges(before, db)
    result
  }

  companion object Key : CoroutineContext.Key<Kernel>
}

suspend fun kernel(): Kernel = currentCoroutineContext()[Kernel] ?: error("no kernel in the coroutine context")

suspend fun <T> change(f: ChangeScope.() -> T): T = kernel().changeSync(f)

fun CoroutineScope.changeAsync(f: ChangeScope.() -> Unit): Job = launch { change(f) }

/** Launches [f]; the stand-in does not tie it to the entities' lifetime. */
fun CoroutineScope.saga(vararg entities: Entity?, f: suspend CoroutineScope.() -> Unit): Job = launch { f() }

suspend fun <T> withEntities(vararg entities: Entity?, f: suspend CoroutineScope.() -> T): T = coroutineScope { f() }

/** Suspends until [condition] holds on the kernel's database. */
suspend fun waitFor(condition: () -> Boolean) {
  kernel().dbState.first { db -> DbContext.withDb(db) { condition() } }
}

fun <T> ChangeScope.shared(f: ChangeScope.() -> T): T = inPartition(2) { f() }

fun isShared(entity: Entity): Boolean = com.jetbrains.rhizomedb.partition(entity.eid) == 2

/** An entity of the shared partition; the stand-in does not tell shared entities apart by type (see [isShared]). */
typealias SharedEntity = Entity
