package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.RowScope
import fleet.common.topology.ServiceProviderEntity
import fleet.common.topology.connected
import fleet.compose.theme.components.UiText
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import noria.NoriaContext
import noria.ReadScope

class ServiceProviderTitleRow(private val provider: ServiceProviderEntity) : Function1<RowScope, Unit> {
  override fun invoke(p1: RowScope) {
    val textColor = if (provider.connected) getTheme(p1 as ReadScope).get(ThemeKeys.textPrimary) else getTheme(p1 as ReadScope).get(ThemeKeys.textDimmed)
    (p1 as NoriaContext).UiText(provider.presentableName, textColor, TextStyleKeys.header2)
    (p1 as NoriaContext).UiText(" ${provider.route}", getTheme(p1 as ReadScope).get(ThemeKeys.textDimmed), TextStyleKeys.header2)
    if (!provider.connected) {
      (p1 as NoriaContext).UiText(" (disconnected)", getTheme(p1 as ReadScope).get(ThemeKeys.textDimmed), TextStyleKeys.header2)
    }
  }

}
