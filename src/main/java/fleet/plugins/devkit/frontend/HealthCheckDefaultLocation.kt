/*
 * Marks the health-check location internal, registers its jump and new actions, and returns a
 * default location with an empty lookup scope.
 */
package fleet.plugins.devkit.frontend

import fleet.frontend.actions.`internal`
import fleet.frontend.navigation.DefaultLocation
import fleet.frontend.navigation.DefaultLocationBuilder

internal val HealthCheckDefaultLocation: DefaultLocationBuilder<Unit>.() -> DefaultLocation<Unit> = {
  `internal`()
  defineJumpAction()
  defineNewAction()
  DefaultLocation(NoOpLookupScope)
}
