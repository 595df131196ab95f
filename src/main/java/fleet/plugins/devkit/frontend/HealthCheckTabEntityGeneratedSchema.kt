/*
 * Builds one HealthCheckTabEntityGeneratedImpl per entity id, passing itself as the schema.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class HealthCheckTabEntityGeneratedSchema() : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = HealthCheckTabEntityGeneratedImpl(eid, initialized, this)
}
