/*
 * Renders a host's title row as two header2 texts. The first is the label, capitalised without
 * regard to locale. The second is the host id in the theme's dimmed text color.
 */
package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.RowScope
import fleet.common.topology.HostEntity
import fleet.compose.theme.getTheme
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.util.capitalizeLocaleAgnostic
import noria.impl.Runtime

internal class HealthCheckHostTitle(val host: HostEntity) : (RowScope) -> Unit {
    override fun invoke(rowScope: RowScope) {
        Runtime.enterScope(rowScope, 217)
        // A null label falls back to the host id, so the id is then shown twice. For example, a
        // null label and id 7 give "7 7".
        rowScope.UiText(
            text = (host.label?.capitalizeLocaleAgnostic() ?: host.hostId.toString()),
            style = TextStyleKeys.header2
        )
        Runtime.exitScope(rowScope)
        // The dimmed color is read from the current theme between the two scope pairs, before the
        // second text is drawn.
        val dimmed = getTheme(rowScope).get(ThemeKeys.textDimmed)
        Runtime.enterScope(rowScope, 218)
        // The leading space separates the id from the title text before it.
        rowScope.UiText(
            text = " " + host.hostId,
            color = dimmed,
            style = TextStyleKeys.header2
        )
        Runtime.exitScope(rowScope)
    }
}
