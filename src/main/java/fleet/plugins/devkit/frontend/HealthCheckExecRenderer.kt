/*
 * Renders an exec service by forwarding the service and the health check tab to execServiceView,
 * skipping the tree model.
 */
package fleet.plugins.devkit.frontend

import fleet.common.ExecService
import noria.NoriaContext
import noria.ui.components.tree.TreeModel

val HealthCheckExecRenderer: NoriaContext.(ExecService, TreeModel<Any>, HealthCheckTabEntity) -> Unit = { execService, _, healthCheckTab ->
  execServiceView(execService, healthCheckTab)
}
