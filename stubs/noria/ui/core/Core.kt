// Stand-in for the host IDE's API (UI core): focus nodes, scroll state, alert dialog actions and the window data key.
package noria.ui.core

import kotlinx.coroutines.CoroutineScope
import noria.NoriaContext
import noria.UiHost
import noria.model.DataKey
import noria.windowManagement.api.Window
import java.util.Collections
import java.util.WeakHashMap

/** A node of the focus tree: the views and the focusable components (trees, lists, editors) they render. */
open class FocusNode(val name: String) {
  var parent: FocusNode? = null
    private set
  val children = mutableListOf<FocusNode>()

  val root: Root get() = generateSequence(this) { it.parent }.last() as Root

  fun add(child: FocusNode) {
    child.parent = this
    children.add(child)
  }

  fun remove() {
    parent?.children?.remove(this)
    parent = null
  }

  /** The root of a host's focus tree. */
  class Root : FocusNode("root")
}

/** Writes the node and its descendants, one a line, each indented under its parent. */
fun FocusNode.dumpToBuffer(buffer: StringBuilder, indent: String = "") {
  buffer.append(indent).append(name).append('\n')
  children.forEach { it.dumpToBuffer(buffer, "$indent  ") }
}

private val roots = Collections.synchronizedMap(WeakHashMap<UiHost, FocusNode.Root>())
private val currents = Collections.synchronizedMap(WeakHashMap<UiHost, FocusNode>())

/** The focus node the content being rendered sits in (the host's root outside any). */
val NoriaContext.focusNode: FocusNode
  get() = currents[ui] ?: roots.getOrPut(ui) { FocusNode.Root() }

/**
 * Registers a focus node named [name] under the current one while this position is rendered, and renders
 * [content] inside it. The host uses it for windows and views, the components for themselves.
 */
fun <T> NoriaContext.withFocusNode(name: String, content: NoriaContext.() -> T): T {
  val parent = focusNode
  val node = ui.slot("focusNode:$name", dispose = { n: FocusNode -> n.remove() }) { FocusNode(name).also(parent::add) }
  currents[ui] = node
  try {
    return content()
  }
  finally {
    currents[ui] = parent
  }
}

enum class ScrollDirection { VERTICAL, HORIZONTAL, BOTH }

/** Where a scrollable view is scrolled to; the text renderer shows everything. */
data class ScrollState(val offset: Float = 0f) {
  companion object {
    fun empty(): ScrollState = ScrollState()
  }
}

/** The scope of work that a view runs off the UI thread. */
interface OffshoreContext : CoroutineScope

enum class AlertDialogActionType { Confirm, Cancel }

/** A button of an alert dialog; the dialog returns the one chosen. */
sealed class AlertDialogAction(val title: String, val type: AlertDialogActionType, val isPrimary: Boolean) {
  class Confirm(title: String = "OK", isPrimary: Boolean = false) : AlertDialogAction(title, AlertDialogActionType.Confirm, isPrimary)
  class Cancel(title: String = "Cancel") : AlertDialogAction(title, AlertDialogActionType.Cancel, false)
}

/** The desktop window an action is performed in (the host puts it in the action context). */
val windowActionDataKey = DataKey<Window>("noriaWindow")
