/*
 * Renders an FsService by forwarding it and the health check tab to fsServiceView; the tree model
 * is unused.
 */
package fleet.plugins.devkit.frontend

import fleet.common.FsService
import noria.NoriaContext
import noria.ui.components.tree.TreeModel

val HealthCheckFsRenderer: NoriaContext.(FsService, TreeModel<Any>, HealthCheckTabEntity) -> Unit = { fsService, _, healthCheckTab ->
  fsServiceView(fsService, healthCheckTab)
}
