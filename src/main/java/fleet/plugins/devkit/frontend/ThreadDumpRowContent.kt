/*
 * Renders the thread dump header row: a label, an 8 dp gap, then a Reload link whose click action
 * is built from the shared tick cell.
 */
package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.UiText

import noria.StateCell
import noria.ui.text.Link

internal class ThreadDumpRowContent(
  private val tick: StateCell<Int>,
) : (RowScope) -> Unit {
  override fun invoke(row: RowScope) {
    row.UiText("Thread Dump")
    row.Spacer(Modifier.width(8.dp))
    row.Link(
      text = "Reload",
      onClick = ReloadThreadDumpAction(tick),
    )
  }
}
