/*
 * Draws a provider's header row in header2 style: its name, then its route, then a disconnected
 * marker when the provider is not connected.
 */
package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.RowScope
import fleet.common.topology.ServiceProviderEntity
import fleet.common.topology.connected
import fleet.compose.theme.components.UiText
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys

class ServiceProviderTitleRow(private val provider: ServiceProviderEntity) : (RowScope) -> Unit {
  override fun invoke(row: RowScope) {
    // Only the name changes color with connection state; the route and marker are always dimmed.
    val textColor = if (provider.connected) getTheme(row).get(ThemeKeys.textPrimary) else getTheme(row).get(ThemeKeys.textDimmed)
    row.UiText(provider.presentableName, textColor, TextStyleKeys.header2)
    // The leading space separates route from name, so name X with route r renders as "X r".
    row.UiText(" ${provider.route}", getTheme(row).get(ThemeKeys.textDimmed), TextStyleKeys.header2)
    if (!provider.connected) {
      row.UiText(" (disconnected)", getTheme(row).get(ThemeKeys.textDimmed), TextStyleKeys.header2)
    }
  }

}
