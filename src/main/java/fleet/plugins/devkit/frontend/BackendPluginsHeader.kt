/*
 * Draws the "Backend plugins:" label and a Reload link 8 dp to its right. Each click adds one to
 * the tick cell passed in at construction, so anything reading that cell sees a new value.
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

private class BackendPluginsHeader(
  private val tick: StateCell<Int>
): (RowScope) -> Unit {
  override fun invoke(row: RowScope) {
    with(row) {
      UiText("Backend plugins:")
      Spacer(Modifier.width(8.dp))
      Link(text = "Reload") {
        tick.update { it + 1 }
      }
    }
  }
}
