// Stand-in for the host IDE's API (theme): one theme whose entries are their own names.
package fleet.compose.theme

import fleet.compose.theme.keys.ThemeKey
import noria.ReadScope

data class Color(val name: String)

class Theme {
  operator fun <T> get(key: ThemeKey<T>): T = key.default

  companion object {
    val default = Theme()
  }
}

val ReadScope.theme: Theme get() = Theme.default

/** The theme as read from [scope] (same as `scope.theme`). */
@JvmName("themeOf")
fun getTheme(scope: ReadScope): Theme = scope.theme
