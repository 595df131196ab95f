/*
 * Renders a service provider entity by passing it, the tree model and the health check tab to
 * serviceProviderView.
 */
package fleet.plugins.devkit.frontend

import fleet.common.topology.ServiceProviderEntity
import noria.NoriaContext
import noria.ui.components.tree.TreeModel

val HealthCheckServiceProviderRenderer: NoriaContext.(ServiceProviderEntity, TreeModel<Any>, HealthCheckTabEntity) -> Unit = { provider, treeModel, healthCheckTab ->
  serviceProviderView(provider, treeModel, healthCheckTab)
}
