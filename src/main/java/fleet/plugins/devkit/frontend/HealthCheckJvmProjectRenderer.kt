/*
 * Renders a JVM project model service by forwarding it and the health check tab to
 * jvmProjectModelServiceView, ignoring the tree model.
 */
package fleet.plugins.devkit.frontend

import fleet.java.common.JvmProjectModelService
import noria.NoriaContext
import noria.ui.components.tree.TreeModel

val HealthCheckJvmProjectRenderer: NoriaContext.(JvmProjectModelService, TreeModel<Any>, HealthCheckTabEntity) -> Unit = { jvmProjectModelService, _, healthCheckTab ->
  jvmProjectModelServiceView(jvmProjectModelService, healthCheckTab)
}
