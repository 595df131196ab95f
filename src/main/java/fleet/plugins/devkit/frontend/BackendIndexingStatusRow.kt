/*
 * Shows, inside a Compose row, a table of a backend's project roots next to that backend's
 * indexing status. The status comes from the service as a flow-backed cell. The roots come from
 * two database lookups: from the service's provider to its project-roots hook service, then to
 * that service's root status entities. The model, the status cell, the plugin scope and the
 * service all go to IndexingStatusTable.
 */
package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.RowScope
import com.jetbrains.rhizomedb.lookup
import fleet.api.isReadyForRequests
import fleet.common.ProjectRootsHookService
import fleet.common.fs.SharedProjectRootStatusEntity
import fleet.common.topology.ServiceEntity
import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.rememberCell
import fleet.compose.theme.flowCell
import fleet.frontend.LocalPluginScope
import fleet.kernel.plugins.PluginScope
import fleet.plugins.devkit.frontend.db.TableModel
import fleet.plugins.smartMode.common.BackendIndexingStatusService

internal class BackendIndexingStatusRow(
  private val service: BackendIndexingStatusService
): (RowScope) -> Unit {
  override fun invoke(row: RowScope) {
    // The status call sits in a cell and is not awaited here, so it reaches the table as a cell
    // and is never read in this function.
    val stateCell = with(row) { flowCell { service.indexingStatus() } }

    // the project roots hook service registered by the same provider, if any
    val projectRootsHookService = lookup(ServiceEntity<*>::provider, service.provider).firstOrNull {
      // The first entity that matches is used. If none matches, the as? cast gives null, and roots
      // ends up as an empty list.
      it is ProjectRootsHookService
    } as? ProjectRootsHookService
    // only roots that are ready for requests are listed
    val roots = projectRootsHookService?.let { lookup(SharedProjectRootStatusEntity::service, it) }
      ?.filter { isReadyForRequests(it.status) }?.map { it.root } ?: emptyList()

    val tableModelCell = with(row) {
      rememberCell {
        TableModel(
          header = listOf("root", "indexingStatus"),
          data = roots.map {
            // Each row is the root's file address and then its id, matching the two header columns
            // in order.
            listOf(it.fileAddress, it.id)
          }
        )
      }
    }

    val pluginScope: PluginScope = with(row) { LocalPluginScope.current }
    with(row) {
      CellConsumer(tableModelCell) { tableModel ->
        IndexingStatusTable(stateCell, pluginScope, service)(this, tableModel)
      }
    }
  }
}
