/*
 * Renders a backend plugins service by passing the service and its health check tab to
 * backendPluginsServiceView, ignoring the tree model.
 */
package fleet.plugins.devkit.frontend

import fleet.plugins.smartMode.common.BackendPluginsService
import noria.NoriaContext
import noria.ui.components.tree.TreeModel

val HealthCheckBackendPluginsRenderer: NoriaContext.(BackendPluginsService, TreeModel<Any>, HealthCheckTabEntity) -> Unit = { backendPluginsService, _, healthCheckTab ->
  backendPluginsServiceView(backendPluginsService, healthCheckTab)
}
