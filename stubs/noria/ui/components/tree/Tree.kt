// Stand-in for the host IDE's API (trees): tree items and models; a tree prints its visible rows with marks.
package noria.ui.components.tree

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.UiContext
import noria.model.components.TreePath
import noria.model.components.TreeState
import noria.model.components.select
import noria.scope
import noria.ui.components.list.SpeedSearchOptions
import noria.ui.components.textRow
import noria.ui.core.withFocusNode

/**
 * An item of a tree: [id] names it in [TreePath]s, [content] renders its row, [childrenProvider] gives its
 * children when [hasChildren]. An item that is not visible (or renders no text) shows its children in its place.
 */
class TreeItem<out T>(
  val id: Any?,
  val value: T,
  val hasChildren: Boolean = false,
  val initiallyExpanded: Boolean = false,
  val isSelectable: Boolean = true,
  val isVisible: Boolean = true,
  val childrenProvider: ReadScope.() -> List<TreeItem<T>> = { emptyList() },
  val speedSearchText: String? = null,
  val content: NoriaContext.(TreePath, TreeItemOpts) -> Unit,
)

/** How a row is shown: selected, expanded, and the speed-search text it matches (null when none). */
class TreeItemOpts(selected: Boolean = false, val isExpanded: Boolean = false, val matcher: String? = null) : ItemOpts(selected)

data class TreeViewOptions(val speedSearchOptions: SpeedSearchOptions? = null)

/** A tree whose selection and expansion live in [state]. */
class TreeModel<T>(val root: TreeItem<T>, val options: TreeViewOptions, val state: StateCell<TreeState>) {
  val selection: TreePath? get() = state.value.selection

  fun selectPath(path: TreePath) = select(path)

  /** Selects the item at [path], expanding its ancestors so that it is shown. */
  fun select(path: TreePath, scrollToVisible: Boolean = false) {
    state.update { it.select(path) }
  }

  fun toggle(path: TreePath, initiallyExpanded: Boolean) {
    state.update { it.toggle(path, initiallyExpanded) }
  }

  /** The item at [path], found through the children of the items on the way. */
  fun itemAt(path: TreePath): TreeItem<T>? {
    val ids = path.ids
    if (ids.first() != root.id) return null
    var item = root
    for (id in ids.drop(1)) {
      item = item.childrenProvider(readScope).firstOrNull { it.id == id } ?: return null
    }
    return item
  }

  val selectedItem: TreeItem<T>? get() = selection?.let(::itemAt)

  companion object {
    /** The state of a tree kept for a session of its view. */
    fun SessionState(): TreeState = TreeState()

    private val readScope = object : ReadScope {}
  }
}

fun <T> treeModel(root: TreeItem<T>, options: TreeViewOptions, state: StateCell<TreeState>): TreeModel<T> =
  TreeModel(root, options, state)

fun NoriaContext.defaultTreeItemDecorationModifier(): Modifier = Modifier

/** The usual row of a tree item: [content] rendered in a row with the item's colors. */
fun NoriaContext.TreeItemDecoration(
  path: TreePath,
  opts: TreeItemOpts,
  colors: NoriaContext.(ItemOpts) -> ItemCellColors,
  modifier: Modifier = Modifier,
  content: RowScope.(TreePath, TreeItemOpts, ItemCellColors) -> Unit,
) {
  val cellColors = colors(opts)
  Row(modifier) { content(path, opts, cellColors) }
}

/** Calls [onChange] with the value of the selected item whenever the selection changes after the first render. */
fun <T> NoriaContext.onTreeCursorChange(model: TreeModel<T>, onChange: (T?) -> Unit) {
  class Seen(var path: TreePath?)
  val seen = ui.slot("onTreeCursorChange") { Seen(model.selection) }
  val path = model.selection
  if (path != seen.path) {
    seen.path = path
    onChange(model.selectedItem?.value)
  }
}

/**
 * Prints the visible rows: `▾`/`▸` before rows with children (expanded or not), `*` after the selected one.
 * Rows answer "select" and "expand" (which expands a collapsed row and collapses an expanded one).
 * Returns the text of the selected row, if shown.
 */
fun <T> NoriaContext.treeView(model: TreeModel<T>): String? {
  val selected = arrayOfNulls<String>(1)
  withFocusNode("tree") {
    treeRow(model, model.root, TreePath(model.root.id, null), selected)
  }
  return selected[0]
}

private fun <T> NoriaContext.treeRow(model: TreeModel<T>, item: TreeItem<T>, path: TreePath, selectedText: Array<String?>) {
  scope(path.id) {
    val state = model.state.value
    val expanded = !item.isVisible || state.isExpanded(path, item.initiallyExpanded)
    val selected = state.selection == path
    val row = if (!item.isVisible) null else {
      val opts = TreeItemOpts(selected = selected, isExpanded = expanded)
      val mark = if (!item.hasChildren) "  " else if (expanded) "▾ " else "▸ "
      textRow("tree-row", mark, if (selected) " *" else "") { item.content(this, path, opts) }
    }
    if (selected) selectedText[0] = row?.label
    row?.actions?.let { actions ->
      if (item.isSelectable) actions["select"] = { model.select(path) }
      if (item.hasChildren) actions["expand"] = { model.toggle(path, item.initiallyExpanded) }
    }
    if (item.hasChildren && (expanded || row == null)) {
      val parent = if (row != null) UiContext(ui, row) else this
      for (child in item.childrenProvider(parent)) {
        parent.treeRow(model, child, TreePath(child.id, path), selectedText)
      }
    }
  }
}
