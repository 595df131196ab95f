/*
 * Renders a backend indexing status service in the health check tree by delegating to
 * backendIndexingStatusServiceView, ignoring the tree model and tab.
 */
package fleet.plugins.devkit.frontend

import fleet.plugins.smartMode.common.BackendIndexingStatusService
import noria.NoriaContext
import noria.ui.components.tree.TreeModel

val HealthCheckBackendIndexingStatusRenderer: NoriaContext.(BackendIndexingStatusService, TreeModel<Any>, HealthCheckTabEntity) -> Unit = { backendIndexingStatusService, _, _ ->
  backendIndexingStatusServiceView(backendIndexingStatusService)
}
