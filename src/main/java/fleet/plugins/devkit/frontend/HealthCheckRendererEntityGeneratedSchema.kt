/*
 * Holds the two attribute ids and builds one HealthCheckRendererEntityGeneratedImpl per entity id,
 * passing itself so the instance can reach those ids.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class HealthCheckRendererEntityGeneratedSchema(
  val classOrTypeAttr: Long,
  val rendererAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = HealthCheckRendererEntityGeneratedImpl(eid, initialized, this)
}
