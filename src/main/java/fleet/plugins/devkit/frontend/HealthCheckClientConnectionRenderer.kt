/*
 * Renders a client connection entity in the health check tree through clientConnectionView,
 * leaving the tree model and tab arguments unused.
 */
package fleet.plugins.devkit.frontend

import fleet.common.topology.ClientConnectionEntity
import noria.NoriaContext
import noria.ui.components.tree.TreeModel

val HealthCheckClientConnectionRenderer: NoriaContext.(ClientConnectionEntity, TreeModel<Any>, HealthCheckTabEntity) -> Unit = { clientConnectionEntity, _, _ ->
  clientConnectionView(clientConnectionEntity)
}
