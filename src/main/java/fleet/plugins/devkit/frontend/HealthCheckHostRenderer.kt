/*
 * Renders a host entity through hostView, which gets the tree model; the health check tab is
 * ignored.
 */
package fleet.plugins.devkit.frontend

import fleet.common.topology.HostEntity
import noria.NoriaContext
import noria.ui.components.tree.TreeModel

val HealthCheckHostRenderer: NoriaContext.(HostEntity, TreeModel<Any>, HealthCheckTabEntity) -> Unit = { hostEntity, treeModel, _ ->
  hostView(hostEntity, treeModel)
}
