// Stand-in for the host IDE's API (components): main-detail views, drop-down lists and scroll panes.
package noria.ui.components

import androidx.compose.ui.Modifier
import noria.Cell
import noria.NoriaContext
import noria.scope
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.ListModel
import noria.ui.components.list.listView
import noria.ui.components.split.SplitState
import noria.ui.components.split.StretchPolicy
import noria.ui.components.tree.TreeModel
import noria.ui.components.tree.treeView
import noria.ui.core.ScrollDirection
import noria.ui.core.ScrollState
import noria.ui.core.withFocusNode

/**
 * Prints the tree, then, under a `── <selected row> ──` line, what [mainScroll] renders for the value of
 * the selected item (of the root while nothing is selected); the second argument is the scroll state.
 */
fun <T> NoriaContext.MainDetail(
  treeModel: TreeModel<T>,
  modifier: Modifier = Modifier,
  splitStretchPolicy: StretchPolicy,
  splitState: Cell<SplitState>,
  scrollState: Cell<ScrollState>? = null,
  mainScroll: NoriaContext.(T, Any?) -> Unit,
) {
  withFocusNode("main-detail") {
    val title = treeView(treeModel)
    val selected = treeModel.selectedItem
    // The detail keeps its state per selected item.
    detail(title ?: selected?.speedSearchText) {
      scope((selected ?: treeModel.root).id) { mainScroll((selected ?: treeModel.root).value, scrollState?.value) }
    }
  }
}

/** Prints the list, then what [content] renders for the selected item (nothing while none is selected). */
fun <T> NoriaContext.MainDetail(
  listModel: ListModel<T>,
  modifier: Modifier = Modifier,
  content: NoriaContext.(T, ListItemOpts) -> Unit,
) {
  withFocusNode("main-detail") {
    val title = listView(listModel)
    val selected = listModel.selected ?: return@withFocusNode
    detail(title) { scope(selected) { content(selected, ListItemOpts(selected = true)) } }
  }
}

private fun NoriaContext.detail(title: String?, content: NoriaContext.() -> Unit) {
  child("detail", "── ${title ?: "details"} ──") {
    withFocusNode("detail", content)
  }
}

/**
 * A drop-down: prints the chosen item and, under it, the items with their index; answers "pick <index>"
 * by calling [onSelect] with that item.
 */
fun <T> NoriaContext.dropDownList(items: List<T>, selected: T, presentation: (T) -> String, onSelect: (T) -> Unit) {
  withFocusNode("drop-down") {
    val list = child("drop-down", "${presentation(selected)} ▾")
    items.forEachIndexed { index, item ->
      list.children.add(noria.UiNode("text", "$index: ${presentation(item)}" + if (item == selected) " *" else ""))
    }
    list.actions["pick"] = { arg -> arg.trim().toIntOrNull()?.let(items::getOrNull)?.let(onSelect) }
  }
}

/** A scroll pane: the text renderer prints all of its content. */
fun NoriaContext.scroll(direction: ScrollDirection = ScrollDirection.VERTICAL, content: NoriaContext.() -> Unit) {
  child("scroll", "", content)
}
