/*
 * Sets up the "Health Check" view type with its icon, display name and default location; opening
 * it builds healthCheckViewType.
 */
package fleet.plugins.devkit.frontend

import fleet.frontend.icons.IconKeys
import fleet.frontend.navigation.Open
import fleet.frontend.navigation.ViewTypeBuilder

val HealthCheckOpenViewType: ViewTypeBuilder<Unit>.() -> Open<Unit> = {
  icon = IconKeys.healthCheck
  displayName = "Health Check"
  defaultLocation(HealthCheckDefaultLocation)
  Open {
    healthCheckViewType()
  }
}
