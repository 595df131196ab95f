// Stand-in for the host IDE's API (compose cells): cells computed at a position of a view.
package fleet.compose.runtime

import androidx.compose.runtime.State
import noria.Cell
import noria.NoriaContext

interface ComposeCell<out T> : Cell<T>

/** A cell computed at this position; the stand-in computes it again on each render. */
fun <T> NoriaContext.rememberCell(f: () -> T): ComposeCell<T> {
  val v = f()
  return object : ComposeCell<T> {
    override val value: T get() = v
  }
}

/** Renders [content] with the cell. */
fun <T> NoriaContext.CellConsumer(cell: Cell<T>, content: NoriaContext.(State<T>) -> Unit) {
  content(cell)
}
