/*
 * Renders the stored string as UI text in the header3 style; SelectableCell uses it as its
 * content.
 */
package fleet.plugins.devkit.frontend.db

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import noria.NoriaContext

internal class HeaderText(private val text: String) : (NoriaContext) -> Unit {
    override fun invoke(scope: NoriaContext) {
      scope.UiText(text = text, style = TextStyleKeys.header3)
    }
}
