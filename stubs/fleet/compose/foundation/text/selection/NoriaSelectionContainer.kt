// Stand-in for the host IDE's API (text selection): the content is printed as is.
package fleet.compose.foundation.text.selection

import androidx.compose.ui.Modifier
import noria.NoriaContext

fun NoriaContext.NoriaSelectionContainer(modifier: Modifier = Modifier, content: NoriaContext.() -> Unit) {
  child("selection") { content() }
}
