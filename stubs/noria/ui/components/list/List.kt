// Stand-in for the host IDE's API (lists): list models; a list prints its rows, `*` after the selected one.
package noria.ui.components.list

import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import noria.NoriaContext
import noria.StateCell
import noria.scope
import noria.state
import noria.ui.components.textRow
import noria.ui.core.withFocusNode

sealed class SpeedSearchOptions {
  /** Speed search over the items' speed-search texts. */
  class Default : SpeedSearchOptions()
}

data class ListViewOptions(val selectFirstItem: Boolean = false)

/** How a row is shown: selected, and the speed-search text it matches (null when none). */
class ListItemOpts(selected: Boolean = false, val matcher: String? = null) : ItemOpts(selected)

/** A list of [items] whose selection lives in [selection]; [renderer] renders a row. */
class ListModel<T>(
  val items: List<T>,
  val options: ListViewOptions,
  val speedSearchText: (T) -> String,
  val renderer: NoriaContext.(T, ListItemOpts) -> Unit,
  val selection: StateCell<T?>,
) {
  /** The selected item, or the first one when nothing is selected and [ListViewOptions.selectFirstItem]. */
  val selected: T?
    get() = selection.value?.takeIf { it in items } ?: items.firstOrNull()?.takeIf { options.selectFirstItem }

  fun select(item: T) = selection.update { item }
}

/** A list model whose selection is kept between renders at this position. */
fun <T> NoriaContext.listModel(
  items: List<T>,
  options: ListViewOptions = ListViewOptions(),
  speedSearchText: (T) -> String = { it.toString() },
  renderer: NoriaContext.(T, ListItemOpts) -> Unit,
): ListModel<T> = ListModel(items, options, speedSearchText, renderer, state<T?> { null })

/** Prints the rows; each answers "select". Returns the text of the selected row. */
fun <T> NoriaContext.listView(model: ListModel<T>): String? {
  var selectedText: String? = null
  withFocusNode("list") {
    val selected = model.selected
    model.items.forEachIndexed { index, item ->
      scope(index) {
        val opts = ListItemOpts(selected = item == selected)
        val row = textRow("list-row", "", if (opts.selected) " *" else "") { model.renderer(this, item, opts) }
        row?.actions?.set("select") { model.select(item) }
        if (opts.selected) selectedText = row?.label
      }
    }
  }
  return selectedText
}

/** The usual cell of a list row: its text (the icon and the colors don't show in text). */
fun NoriaContext.defaultListCell(
  text: String,
  icon: Any?,
  dimmed: Boolean,
  opts: ListItemOpts,
  colors: NoriaContext.(ItemOpts) -> ItemCellColors,
) {
  colors(opts)
  child("text", text)
}
