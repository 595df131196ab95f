// Stand-in for the host IDE's UI framework (core): a text renderer whose state cells keep their values between renders.
package noria

import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import kotlinx.coroutines.CoroutineScope

interface Cell<out T> : State<T>

interface StateCell<T> : Cell<T> {
  fun update(f: (T) -> T)
}

interface ReadScope {
  fun <T> read(cell: Cell<T>): T = cell.value
}

fun <T> Cell<T>.read(): T = value

fun <T> Cell<T>.readNonReactive(): T = value


/** One line of what a view shows, with the commands it answers (click, select, expand, edit, pick). */
class UiNode(val kind: String, var text: String = "") {
  val children = mutableListOf<UiNode>()
  val actions = mutableMapOf<String, (String) -> Unit>()
  /** The text commands name the node by, when it differs from what it prints (tree rows print marks). */
  var label: String? = null

  fun render(out: StringBuilder, indent: String = "") {
    val line = when (kind) {
      "button" -> "[$text]"
      "link" -> "<$text>"
      else -> text
    }
    var childIndent = indent
    if (line.isNotEmpty()) {
      line.lines().forEach { out.append(indent).append(it).append('\n') }
      childIndent = "$indent  "
    }
    children.forEach { it.render(out, childIndent) }
  }

  fun find(command: String, text: String): UiNode? {
    val name = label ?: this.text
    if (actions.containsKey(command) && (name == text || name.trim() == text)) return this
    return children.firstNotNullOfOrNull { it.find(command, text) }
  }

  fun findAny(command: String): UiNode? =
    if (actions.containsKey(command)) this else children.firstNotNullOfOrNull { it.findAny(command) }
}

/** What a render shares: the host's slots, the scope path and the composition locals. */
class UiHost(val scope: CoroutineScope, val locals: Map<CompositionLocal<*>, Any?>, val onInvalidate: () -> Unit) {
  private class Slot(val value: Any?, val dispose: (() -> Unit)?)

  private val slots = HashMap<String, Slot>()
  private val visited = HashSet<String>()
  private val path = ArrayDeque<String>()
  private val counters = HashMap<String, Int>()

  fun enter(key: Any?) {
    path.addLast(key.toString())
  }

  fun exit() {
    path.removeLast()
  }

  fun nextKey(extra: Any?): String {
    val p = path.joinToString("/")
    val n = counters.merge(p, 1, Int::plus)!!
    return "$p#$n:$extra"
  }

  @Suppress("UNCHECKED_CAST")
  fun <T> slot(key: Any?, dispose: ((T) -> Unit)? = null, init: () -> T): T {
    val k = nextKey(key)
    visited.add(k)
    slots[k]?.let { return it.value as T }
    val value = init()
    slots[k] = Slot(value, dispose?.let { d -> { d(value) } })
    return value
  }

  /** Renders [content] into a new root node; slots not reached again are disposed. */
  fun render(content: (NoriaContext) -> Unit): UiNode {
    val root = UiNode("root")
    visited.clear()
    counters.clear()
    path.clear()
    content(UiContext(this, root))
    val gone = slots.keys - visited
    gone.forEach { slots.remove(it)?.dispose?.invoke() }
    return root
  }

  fun disposeAll() {
    slots.values.forEach { it.dispose?.invoke() }
    slots.clear()
  }

  fun invalidate() = onInvalidate()
}

/** Scope keys set by `noriaState?.enterScope(key)` (noria.impl). */
class NoriaState(internal val host: UiHost)

interface NoriaContext : ReadScope {
  val ui: UiHost
  val node: UiNode
  val noriaState: NoriaState? get() = NoriaState(ui)

  @Suppress("UNCHECKED_CAST")
  fun <T> getCurrent(local: CompositionLocal<T>): T =
    if (ui.locals.containsKey(local)) ui.locals[local] as T else local.default()


  /** Appends a node and renders [content] into it under its own scope key. */
  fun child(kind: String, text: String = "", content: (NoriaContext.() -> Unit)? = null): UiNode {
    val n = UiNode(kind, text)
    node.children.add(n)
    if (content != null) {
      ui.enter("$kind@${node.children.size}")
      try {
        UiContext(ui, n).content()
      }
      finally {
        ui.exit()
      }
    }
    return n
  }
}

/** The one UI context: also the row, column and box scope of the layouts. */
class UiContext(override val ui: UiHost, override val node: UiNode) : NoriaContext, RowScope, ColumnScope, BoxScope

private class StateCellImpl<T>(private val host: UiHost, initial: T) : StateCell<T> {
  @Volatile
  override var value: T = initial
    private set

  override fun update(f: (T) -> T) {
    val next = synchronized(this) { f(value).also { value = it } }
    host.invalidate()
  }
}

/** A plain cell for values that are not kept by a view. */
class ValueCell<T>(initial: T, private val onChange: () -> Unit = {}) : StateCell<T> {
  @Volatile
  override var value: T = initial
    private set

  override fun update(f: (T) -> T) {
    synchronized(this) { value = f(value) }
    onChange()
  }
}

fun <T> NoriaContext.state(init: () -> T): StateCell<T> = ui.slot(null) { StateCellImpl(ui, init()) }

fun <T> NoriaContext.state(key1: Any?, key2: Any?, init: () -> T): StateCell<T> =
  ui.slot(listOf(key1, key2)) { StateCellImpl(ui, init()) }

fun <T> NoriaContext.memo(f: () -> T): T = f()

fun NoriaContext.scope(key: Any?, content: NoriaContext.() -> Unit) {
  ui.enter(key)
  try {
    content()
  }
  finally {
    ui.exit()
  }
}

