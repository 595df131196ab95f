/*
 * Renders one column of a TableModel as a vertical stack. If the model has a header, it first
 * shows this column's header cell and then a 4 dp spacer. After that it shows this column's cell
 * from every data row, each followed by a 4 dp spacer. Drawing the header and the cells is left to
 * the supplied render functions.
 */
package fleet.plugins.devkit.frontend.db

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import noria.impl.Runtime
import noria.impl.enterScope
import noria.impl.exitScope

internal class TableColumnContent<H, I>(
  private val curModel: TableModel<H, I>,
  private val headerRenderFn: ColumnScope.(H) -> Unit,
  private val column: Int,
  private val renderFn: ColumnScope.(I) -> Unit,
) : (ColumnScope) -> Unit {
  override fun invoke(c: ColumnScope) {
    if (curModel.header != null) {
      headerRenderFn(c, curModel.header.get(column))
      Runtime.enterScope(c, 451)
      c.Spacer(Modifier.height(4.dp))
      Runtime.exitScope(c)
    }
    curModel.data.forEachIndexed { index, it ->
      // cells are keyed by column and row so their state stays apart
      c.noriaState?.enterScope(listOf(column, index))
      // Every row must hold at least column + 1 cells.
      renderFn(c, it.get(column))

      Runtime.enterScope(c, 452)
      c.Spacer(Modifier.height(4.dp))
      Runtime.exitScope(c)
      c.noriaState?.exitScope()
    }
  }
}
