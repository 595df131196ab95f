/*
 * Renders a backend service through backendServiceView, ignoring both the tree model and the
 * health check tab.
 */
package fleet.plugins.devkit.frontend

import fleet.common.BackendService
import noria.NoriaContext
import noria.ui.components.tree.TreeModel

val HealthCheckBackendRenderer: NoriaContext.(BackendService, TreeModel<Any>, HealthCheckTabEntity) -> Unit = { backendService, _, _ ->
  backendServiceView(backendService)
}
