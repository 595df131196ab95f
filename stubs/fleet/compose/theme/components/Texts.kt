// Stand-in for the host IDE's API (text components): texts and item colors; the text renderer prints the text only.
package fleet.compose.theme.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.Color
import fleet.compose.theme.keys.TextStyleKey
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.compose.theme.theme
import noria.NoriaContext

/** Appends a text node. */
fun NoriaContext.UiText(
  text: String,
  color: Color? = null,
  style: TextStyleKey? = null,
  paragraphStyle: NoriaParagraphStyle? = null,
  modifier: Modifier = Modifier,
) {
  child("text", text)
}

/** The text with the matched parts highlighted; the text renderer shows plain text. */
fun NoriaContext.buildStringWithMatcher(text: String, matcher: String?, color: Color): String = text

/** How a list or tree item is shown: selected, focused. */
open class ItemOpts(val selected: Boolean = false, val focused: Boolean = false)

data class ItemCellColors(val text: Color, val secondaryText: Color)

fun NoriaContext.itemCellColors(opts: ItemOpts): ItemCellColors =
  ItemCellColors(theme[ThemeKeys.textPrimary], theme[ThemeKeys.textDimmed])

object Thickness {
  val regular = 1.dp
}

fun NoriaContext.horizontalSeparator() {
  child("text", "────")
}

/** A progress spinner: prints "…". */
fun NoriaContext.Spinner() {
  child("text", "…")
}
