/*
 * Entity linking a class or type to a renderer that draws entities for a health check tab.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import noria.NoriaContext
import noria.ui.components.tree.TreeModel

internal interface HealthCheckRendererEntity : LegacyEntity {
  /**
   * Marked unique: one renderer entity per class or type.
   */
  @Unique
  var classOrType: EntityClassOrType

  var renderer: NoriaContext.(Entity, TreeModel<Any>, HealthCheckTabEntity) -> Unit
}
