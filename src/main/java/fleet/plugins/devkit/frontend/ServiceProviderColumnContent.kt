/*
 * Renders one service provider's column as a title row, an optional connect control and then the
 * provider's services. Only two named providers get the control. Their enabled state comes from a
 * flow cell read during composition. The buttons call ban or unban handlers, each bound to the
 * current plugin scope and this provider.
 */
package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.lookup

import fleet.common.topology.ServiceEntity
import fleet.common.topology.ServiceProviderEntity
import fleet.common.topology.connected
import fleet.compose.theme.components.DangerousButton
import fleet.compose.theme.components.PrimaryButton
import fleet.compose.theme.flowCell
import fleet.frontend.LocalPluginScope

import noria.ui.components.tree.TreeModel

internal class ServiceProviderColumnContent(
  private val provider: ServiceProviderEntity,
  private val treeModel: TreeModel<Any>,
  private val healthCheckTab: HealthCheckTabEntity,
) : (ColumnScope) -> Unit {
  override fun invoke(scope: ColumnScope) {
    with(scope) {
      Row(content = ServiceProviderTitleRow(provider))
      Spacer(Modifier.height(12.dp))

      if (provider.presentableName == "intellij" || provider.presentableName == "fsdaemon") {
        val pluginScope = LocalPluginScope.current
        val enabledState = flowCell {
          ProviderEnabledState(provider)()
        }
        // An unknown (null) state counts as enabled
        val enabled = read(enabledState) != false
        // Connected and enabled shows Disconnect, and disabled shows Connect. A provider that is
        // enabled but not connected fails this test and gets no button or spacer.
        if (provider.connected || !enabled) {
          if (enabled) {
            DangerousButton(text = "Disconnect") {
              BanButtonHandler(pluginScope, provider)(it)
            }
          } else {
            PrimaryButton(text = "Connect") {
              UnbanButtonHandler(pluginScope, provider)(it)
            }
          }
          Spacer(Modifier.height(12.dp))
        }
      }

      // The services are every ServiceEntity whose provider attribute equals this provider.
      servicesView(
        lookup(ServiceEntity<*>::provider, provider),
        this@ServiceProviderColumnContent.treeModel,
        this@ServiceProviderColumnContent.healthCheckTab,
      )
    }
  }
}
