// Stand-in for the host IDE's API (actions): a per-kernel action registry, data contexts, triggers and performing.
package noria.model

import com.jetbrains.rhizomedb.DbContext
import fleet.kernel.Kernel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext

/** A typed key of an [ActionContext]. */
class DataKey<T : Any>(val name: String) {
  override fun toString(): String = name
}

/** The data an action is performed with (window, editor, file manager, internal mode...), for one kernel. */
class ActionContext(val kernel: Kernel, private val values: Map<DataKey<*>, Any> = emptyMap()) {
  @Suppress("UNCHECKED_CAST")
  fun <T : Any> get(key: DataKey<T>): T? = values[key] as T?
  fun <T : Any> put(key: DataKey<T>, value: T): ActionContext = ActionContext(kernel, values + (key to value))
  val keys: Set<DataKey<*>> get() = values.keys
}

object CommonDataKeys {
  val editorModel = DataKey<Any>("editorModel")
  val fileManagerActionDataKey = DataKey<noria.windowManagement.api.FileManager>("fileManager")
}

data class ActionId(val id: String) {
  override fun toString(): String = id
}

/** What an action answers to besides its id. */
data class Trigger(val id: String) {
  override fun toString(): String = id
}

object CommonTrigger {
  val ResizeWindow = Trigger("ResizeWindow")
  val ShowResizeWindowDialog = Trigger("ShowResizeWindowDialog")
}

/** STOP: the action handled it; CONTINUE: the next action with the same trigger gets it. */
enum class Propagate { STOP, CONTINUE }

interface LookupScope

/** A data key an action needs; [value] is read when the action is performed. */
class Requirement<T : Any>(val key: DataKey<T>, private val context: ActionContext) {
  val value: T get() = context.get(key) ?: error("no value for data key $key")
}

class PerformScope(val coroutineScope: CoroutineScope, val actionContext: ActionContext) {
  fun <T : Any> getValue(requirement: Requirement<T>): T = requirement.value
}

/** What an action builder returns: the callback to run when all requirements are met. */
class Presenter(val perform: (PerformScope) -> Unit)

class ActionBuilder(val actionContext: ActionContext) {
  /** Data keys required but absent from the context: the action is not available then. */
  val missing = mutableListOf<DataKey<*>>()

  fun <T : Any> required(key: DataKey<T>): Requirement<T> {
    if (actionContext.get(key) == null) missing.add(key)
    return Requirement(key, actionContext)
  }

  fun callback(f: PerformScope.() -> Unit): Presenter = Presenter(f)
}

/** An action: [perform] runs it and says whether it handled the call. */
open class Action(
  val id: ActionId,
  val title: String,
  val trigger: Trigger? = null,
  val perform: (CoroutineScope, ActionContext) -> Propagate,
) {
  open val isInternal: Boolean get() = false
  override fun toString(): String = "$id ($title)"
}

/** An action built from requirements and a callback; it is skipped when a requirement is missing. */
fun buildAction(id: ActionId, title: String, trigger: Trigger? = null, build: ActionBuilder.() -> Presenter): Action =
  Action(id, title, trigger) { scope, context ->
    val builder = ActionBuilder(context)
    val presenter = builder.build()
    if (builder.missing.isNotEmpty()) {
      println("Action $id is not available: missing ${builder.missing.joinToString()}")
      Propagate.CONTINUE
    }
    else {
      presenter.perform(PerformScope(scope, context))
      Propagate.STOP
    }
  }

/** The actions of one kernel and the errors they raised; the host lists and runs them. */
class ActionRegistry(val kernel: Kernel) {
  val actions = CopyOnWriteArrayList<Action>()
  val errors = CopyOnWriteArrayList<Throwable>()

  /** Context of the coroutines actions launch; the host may add to it (dispatcher, dock paths...). */
  var baseContext: CoroutineContext = Dispatchers.Default

  fun report(t: Throwable) {
    errors.add(t)
    println("Error: ${t.message ?: t.toString()}")
  }

  val scope: CoroutineScope by lazy {
    CoroutineScope(baseContext + kernel + SupervisorJob() + CoroutineExceptionHandler { _, t -> report(t) })
  }

  fun register(action: Action) {
    actions.add(action)
  }

  fun find(id: ActionId): Action? = actions.lastOrNull { it.id == id }

  /** Performs the action; errors it throws are reported. */
  fun perform(action: Action, context: ActionContext): Propagate =
    try {
      DbContext.withDb(kernel.dbState.value) { action.perform(scope, context) }
    }
    catch (t: Throwable) {
      report(t)
      Propagate.STOP
    }

  companion object {
    fun of(kernel: Kernel): ActionRegistry = kernel.extensions.getOrPut("actions") { ActionRegistry(kernel) } as ActionRegistry
  }
}

/** Performs the action with the id; false when there is none. */
fun performAction(actionContext: ActionContext, id: ActionId): Boolean {
  val registry = ActionRegistry.of(actionContext.kernel)
  val action = registry.find(id) ?: return false.also { println("No action $id") }
  registry.perform(action, actionContext)
  return true
}

/** Offers the call to the actions with the trigger, latest first, until one handles it. */
fun performAction(actionContext: ActionContext, trigger: Trigger): Boolean {
  val registry = ActionRegistry.of(actionContext.kernel)
  return registry.actions.reversed().filter { it.trigger == trigger }
    .any { registry.perform(it, actionContext) == Propagate.STOP }
}
