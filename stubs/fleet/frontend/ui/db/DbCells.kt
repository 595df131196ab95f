// Stand-in for the host IDE's API (database-backed view state): cells kept per entity or stored in the database.
package fleet.frontend.ui.db

import com.jetbrains.rhizomedb.Entity
import fleet.kernel.Kernel
import fleet.util.openmap.Key
import noria.NoriaContext
import noria.StateCell
import noria.UiHost
import java.util.concurrent.ConcurrentHashMap

/** Domain of the keys whose initial values are shared by the views of a kernel. */
interface SharedInitialValuesDomain

/** A cell that outlives views; it renders again the view that read it last. */
private class DurableCell<T>(initial: T) : StateCell<T> {
  @Volatile
  override var value: T = initial
    private set

  @Volatile
  var host: UiHost? = null

  override fun update(f: (T) -> T) {
    synchronized(this) { value = f(value) }
    host?.invalidate()
  }
}

private val noKernelStore = ConcurrentHashMap<String, Any>()

@Suppress("UNCHECKED_CAST")
private fun <V> NoriaContext.store(name: String): ConcurrentHashMap<Any, V> {
  val registries = ui.scope.coroutineContext[Kernel]?.extensions ?: noKernelStore
  return registries.getOrPut(name) { ConcurrentHashMap<Any, V>() } as ConcurrentHashMap<Any, V>
}

/** The cell kept for ([entity], [key]) in the kernel, initialized by [init] the first time. */
@Suppress("UNCHECKED_CAST")
fun <T> NoriaContext.durableState(entity: Entity, key: String, init: () -> T): StateCell<T> {
  val cell = store<DurableCell<*>>("durableStates").getOrPut(entity.eid to key) { DurableCell(init()) } as DurableCell<T>
  cell.host = ui
  return cell
}

/** A cell made by [durable] from the kernel's shared initial value for [key] ([init] the first time). */
@Suppress("UNCHECKED_CAST")
fun <T> NoriaContext.stateWithDurableInit(
  key: Key<T, SharedInitialValuesDomain>,
  init: () -> T,
  durable: (NoriaContext, T) -> StateCell<T>,
): StateCell<T> {
  val initial = store<Any?>("sharedInitialValues").getOrPut(key) { init() } as T
  return durable(this, initial)
}

/** A cell reading the database with [read]; updates run [write] in a change of the view's kernel. */
fun <T> NoriaContext.dbCell(read: () -> T, write: (T) -> Unit): StateCell<T> {
  val host = ui
  return object : StateCell<T> {
    override val value: T get() = read()

    override fun update(f: (T) -> T) {
      val kernel = host.scope.coroutineContext[Kernel] ?: error("no kernel in the view's scope")
      kernel.changeSync { write(f(read())) }
      host.invalidate()
    }
  }
}
