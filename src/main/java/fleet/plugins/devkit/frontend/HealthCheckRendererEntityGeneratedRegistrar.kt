/*
 * Registers the HealthCheckRendererEntity schema. It declares the two supertypes, then binds the
 * classOrType and renderer properties to any attributes already present. It then declares both
 * attributes under fully qualified names and returns a schema object holding their numeric ids.
 * The closing lookups use !!, so they depend on the declarations just before them having made both
 * attributes findable.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object HealthCheckRendererEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(HealthCheckRendererEntity::class)
    // Properties already known as attributes are bound to the existing attribute
    val existingClassOrTypeAttr = RTfindAttribute(HealthCheckRendererEntity::classOrType)
    // A null result means the attribute is not known yet, so binding is skipped and the
    // declaration below has to supply it.
    if (existingClassOrTypeAttr != null) {
      RTaddPropertyToAttribute(existingClassOrTypeAttr, HealthCheckRendererEntity::classOrType)
    }
    val existingRendererAttr = RTfindAttribute(HealthCheckRendererEntity::renderer)
    if (existingRendererAttr != null) {
      RTaddPropertyToAttribute(existingRendererAttr, HealthCheckRendererEntity::renderer)
    }
    // The two declarations differ only in the fourth RTSchemaConstructor flag; the name string is
    // the attribute's identity and must stay unique.
    RTdeclareAttribute(this, HealthCheckRendererEntity::classOrType, "fleet.plugins.devkit.frontend.HealthCheckRendererEntity/classOrType", RTSchemaConstructor(false, false, false, true, false, false, true, false), )
    RTdeclareAttribute(this, HealthCheckRendererEntity::renderer, "fleet.plugins.devkit.frontend.HealthCheckRendererEntity/renderer", RTSchemaConstructor(false, false, false, false, false, false, true, false), )
    // The order of the constructor arguments must match HealthCheckRendererEntityGeneratedSchema:
    // classOrType id first, renderer id second.
    return HealthCheckRendererEntityGeneratedSchema(RTfindAttribute(HealthCheckRendererEntity::classOrType)!!.toLong(), RTfindAttribute(HealthCheckRendererEntity::renderer)!!.toLong())
  }
}
