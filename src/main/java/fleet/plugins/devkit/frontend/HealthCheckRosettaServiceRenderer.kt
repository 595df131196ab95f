/*
 * Renders a RosettaService through rosettaServiceView, ignoring both the tree model and the health
 * check tab.
 */
package fleet.plugins.devkit.frontend

import fleet.common.workspace.RosettaService
import noria.NoriaContext
import noria.ui.components.tree.TreeModel

val HealthCheckRosettaServiceRenderer: NoriaContext.(RosettaService, TreeModel<Any>, HealthCheckTabEntity) -> Unit = { rosettaService, _, _ ->
  rosettaServiceView(rosettaService)
}
