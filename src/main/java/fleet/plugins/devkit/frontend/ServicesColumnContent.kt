/*
 * Renders a column of services sorted by api. A service with a health-check renderer gets a link,
 * its renderer's output and spacing, all inside a noria state scope keyed by that service.
 * Services without a renderer are set aside and shown after the loop as one plain list of links.
 */
package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.common.topology.ServiceEntity

import noria.impl.enterScope
import noria.impl.exitScope
import noria.ui.components.tree.TreeModel

internal class ServicesColumnContent(
  private val services: Set<ServiceEntity<*>>,
  private val treeModel: TreeModel<Any>,
  private val healthCheckTab: HealthCheckTabEntity,
) : (ColumnScope) -> Unit {
  override fun invoke(scope: ColumnScope) {
    with(scope) {
      val servicesWithoutHealthCheck = ArrayList<ServiceEntity<*>>()
      // Sorting by api fixes the display order, whatever order the set iterates in.
      for (service in services.sortedBy { it.api }) {
        val healthCheckRenderer = service.healthCheckRenderer
        if (healthCheckRenderer != null) {
          // Each rendered service gets its own state scope keyed by the service
          noriaState?.enterScope(service)
          serviceLink(service, this@ServicesColumnContent.treeModel)
          Spacer(Modifier.height(4.dp))
          healthCheckRenderer(scope, service, this@ServicesColumnContent.treeModel, this@ServicesColumnContent.healthCheckTab)
          Spacer(Modifier.height(20.dp))
          // This closes the scope entered above, so the next service does not open its scope
          // inside this one.
          noriaState?.exitScope()
        } else {
          servicesWithoutHealthCheck.add(service)
        }
      }

      serviceLinksList(servicesWithoutHealthCheck, treeModel)
    }
  }
}
