/*
 * Creates a new health-check tab entity within a change scope.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.ChangeScope

internal val NewHealthCheckTab: ChangeScope.() -> HealthCheckTabEntity = {
  new(HealthCheckTabEntity::class)
}
