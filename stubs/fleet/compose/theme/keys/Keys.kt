// Stand-in for the host IDE's API (theme keys): named colors and text styles; the text renderer shows none of them.
package fleet.compose.theme.keys

import fleet.compose.theme.Color

/** A theme entry with the value the stand-in theme gives it. */
class ThemeKey<T>(val name: String, val default: T) {
  override fun toString(): String = name
}

private fun color(name: String) = ThemeKey(name, Color(name))

object ThemeKeys {
  val textPrimary = color("textPrimary")
  val textDisabled = color("textDisabled")
  val textDimmed = color("textDimmed")
  val toolBackground = color("toolBackground")
  val editorBackground = color("editorBackground")
  val backgroundPrimary = color("backgroundPrimary")
  val backgroundError = color("backgroundError")
  val border = color("border")
}

data class TextStyleKey(val name: String)

object TextStyleKeys {
  val header2 = TextStyleKey("header2")
  val header3 = TextStyleKey("header3")
}
