/*
 * Registers HealthCheckTabEntity by declaring its supertypes LegacyEntity and
 * HealthCheckTabEntity, then returns a factory. No attributes are declared, so the returned schema
 * carries no ids.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object HealthCheckTabEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(HealthCheckTabEntity::class)
    return HealthCheckTabEntityGeneratedSchema()
  }
}
