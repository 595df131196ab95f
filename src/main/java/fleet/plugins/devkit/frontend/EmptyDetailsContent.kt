/*
 * Placeholder for a box with no details, drawn in the theme's dimmed text color to set it apart.
 */
package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.BoxScope

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

internal val EmptyDetailsContent: BoxScope.() -> Unit = {
    UiText("No details available", color = theme[ThemeKeys.textDimmed])
}
