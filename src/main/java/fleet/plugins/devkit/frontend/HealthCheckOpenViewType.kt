package fleet.plugins.devkit.frontend

import fleet.frontend.icons.IconKeys
import fleet.frontend.navigation.Open
import fleet.frontend.navigation.ViewTypeBuilder

val HealthCheckOpenViewType: ViewTypeBuilder<Unit>.() -> Open<Unit> = {
  icon = IconKeys.healthCheck
  displayName = "Health Check"
  defaultLocation { HealthCheckDefaultLocation }
  Open {
    navigation().ofType(AnyOpenTab).valueFlow().mapEx {
      all {
        it.filterUri(HealthCheckUri::class).take(1).map { filtered ->
          TabSpecification(title = "Health Check",
                           priority = 2,
                           content = filtered)
        }
      }
    }
  }
}
