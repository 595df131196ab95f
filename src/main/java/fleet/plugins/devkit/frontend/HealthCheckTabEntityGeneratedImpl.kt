/*
 * Entity instance for HealthCheckTabEntity, which has no attributes; it keeps the schema that
 * created it.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.impl.BaseEntity

class HealthCheckTabEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: HealthCheckTabEntityGeneratedSchema) : BaseEntity(eid, HealthCheckTabEntity::class, initialized), HealthCheckTabEntity {
}
