/*
 * Runtime implementation of HealthCheckRendererEntity that stores both properties as database
 * attributes. Each getter reads its attribute with RTget and casts it to the declared type. Each
 * setter writes with RTset. Both use the attribute handles held by the schema passed to the
 * constructor.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import noria.NoriaContext
import noria.ui.components.tree.TreeModel

class HealthCheckRendererEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: HealthCheckRendererEntityGeneratedSchema) : BaseEntity(eid, HealthCheckRendererEntity::class,
                                                                                                                                                          initialized),
                                                                                                                                              HealthCheckRendererEntity {
  override var classOrType: EntityClassOrType
    get() = RTget(this, entitySchema.classOrTypeAttr) as EntityClassOrType
    set(type) = RTset(this, entitySchema.classOrTypeAttr, type)

  /**
   * The renderer is stored as a function object and cast back to the receiver-lambda type when
   * read.
   */
  override var renderer: NoriaContext.(Entity, TreeModel<Any>, HealthCheckTabEntity) -> Unit
    get() = RTget(this, entitySchema.rendererAttr) as NoriaContext.(Entity, TreeModel<Any>, HealthCheckTabEntity) -> Unit
    set(function) = RTset(this, entitySchema.rendererAttr, function)
}
