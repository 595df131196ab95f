package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.RowScope
import fleet.common.topology.HostEntity
import fleet.compose.theme.getTheme
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.util.capitalizeLocaleAgnostic
import noria.NoriaContext
import noria.ReadScope
import noria.impl.Runtime

internal class HealthCheckHostTitle(val host: HostEntity) : Function1<RowScope, Unit> {
    override fun invoke(rowScope: RowScope) {
        Runtime.enterScope(rowScope as NoriaContext, 217)
        (rowScope as NoriaContext).UiText(
            text = (host.label?.capitalizeLocaleAgnostic() ?: host.hostId.toString()),
            style = TextStyleKeys.header2
        )
        Runtime.exitScope(rowScope as NoriaContext)
        val dimmed = getTheme(rowScope as ReadScope).get(ThemeKeys.textDimmed)
        Runtime.enterScope(rowScope as NoriaContext, 218)
        (rowScope as NoriaContext).UiText(
            text = " " + host.hostId,
            color = dimmed,
            style = TextStyleKeys.header2
        )
        Runtime.exitScope(rowScope as NoriaContext)
    }
}
