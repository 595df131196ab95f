/*
 * Draws a table whose cells pick their content by each value's runtime type. Project-root cells
 * read a shared set of root ids from a reactive cell and change it through the backend service. A
 * root shows as in dumb mode when its id is in that set, and a click launches a saga in the plugin
 * scope that calls clear or set.
 */
package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import fleet.api.FileAddress
import fleet.api.ProjectRootId
import fleet.compose.theme.components.ToggleButton
import fleet.compose.theme.components.UiText
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.plugins.devkit.frontend.db.TableModel
import fleet.plugins.devkit.frontend.db.table
import fleet.plugins.smartMode.common.BackendIndexingStatusService
import noria.Cell
import noria.NoriaContext

// Renders the indexing status table: file addresses as text, project roots as dumb mode toggles.
internal class IndexingStatusTable(
  private val stateCell: Cell<Set<ProjectRootId>?>,
  private val pluginScope: PluginScope,
  private val service: BackendIndexingStatusService,
) {
  operator fun invoke(cell: NoriaContext, tableModel: State<TableModel<String, Any>>) {
    cell.table(
      tableModel,
      { },
      { value ->
        when (value) {
          is FileAddress -> {
            Row(verticalAlignment = Alignment.CenterVertically) {
              UiText(value.path.joinToString())
            }
          }

          is ProjectRootId -> {
            // A null set is read as empty, so every root then offers Enter Dumb Mode.
            val currentStatus = read(stateCell) ?: emptySet()
            val isClientSideEnabled = value in currentStatus
            val text = if (isClientSideEnabled) "Exit Dumb Mode" else "Enter Dumb Mode"
            ToggleButton(text, isClientSideEnabled) {
              pluginScope.saga {
                // Uses the flag captured at render, so the click acts on the state that was shown.
                if (isClientSideEnabled) {
                  service.clearIndexingStatus(value)
                } else {
                  service.setIndexingStatus(value)
                }
              }
            }
          }
          else -> {
            UiText("unexpected value")
          }
        }

      }
    )
  }
}
