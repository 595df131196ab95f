// Stand-in for the host IDE's API (modifiers): layout hints the text renderer ignores.
package noria.ui

import androidx.compose.ui.Modifier
import noria.NoriaContext

/** Renders [content] with the modifier applied: the text renderer shows the content as it is. */
fun NoriaContext.withModifier(modifier: Modifier, content: NoriaContext.() -> Unit) = content()
