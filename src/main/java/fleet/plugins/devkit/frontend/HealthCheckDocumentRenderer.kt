/*
 * Renders a document entity through documentEntityView, discarding the tree model and health check
 * tab it receives.
 */
package fleet.plugins.devkit.frontend

import fleet.common.document.DocumentEntity
import noria.NoriaContext
import noria.ui.components.tree.TreeModel

val HealthCheckDocumentRenderer: NoriaContext.(DocumentEntity, TreeModel<Any>, HealthCheckTabEntity) -> Unit = { documentEntity, _, _ ->
  documentEntityView(documentEntity)
}
