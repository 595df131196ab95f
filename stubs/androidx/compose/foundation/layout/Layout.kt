// Stand-in for the host IDE's UI framework (layouts): rows, columns and boxes print their children indented.
package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import noria.NoriaContext

interface RowScope : NoriaContext
interface ColumnScope : NoriaContext {
  fun Modifier.weight(weight: Float): Modifier = this
}
interface BoxScope : NoriaContext

object Arrangement {
  interface Horizontal
  interface Vertical
  interface HorizontalOrVertical : Horizontal, Vertical

  val SpaceBetween: HorizontalOrVertical = object : HorizontalOrVertical {}
  val Start: Horizontal = object : Horizontal {}
  val Top: Vertical = object : Vertical {}
  fun spacedBy(space: Dp): HorizontalOrVertical = object : HorizontalOrVertical {}
}

/** A row prints its children on one line when they are all plain texts, else one under another. */
fun NoriaContext.Row(
  modifier: Modifier = Modifier,
  horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
  verticalAlignment: Alignment.Vertical = Alignment.Top,
  content: RowScope.() -> Unit,
) {
  val row = child("row") { (this as RowScope).content() }
  if (row.children.isNotEmpty() && row.children.all { it.kind == "text" && it.children.isEmpty() }) {
    row.text = row.children.joinToString("") { it.text }
    row.children.clear()
  }
}

fun NoriaContext.Column(
  modifier: Modifier = Modifier,
  verticalArrangement: Arrangement.Vertical = Arrangement.Top,
  horizontalAlignment: Alignment.Horizontal = Alignment.Start,
  autoReset: Boolean = false,
  fillMaxSize: Boolean = false,
  content: ColumnScope.() -> Unit,
) {
  child("column") { (this as ColumnScope).content() }
}

fun NoriaContext.Box(modifier: Modifier = Modifier, contentAlignment: Alignment = Alignment.TopStart, content: BoxScope.() -> Unit) {
  child("box") { (this as BoxScope).content() }
}

/**
 * Draws nothing in this stub, whereas a Compose Spacer takes up the space its modifier gives it.
 */
fun NoriaContext.Spacer(modifier: Modifier = Modifier) {}

/**
 * These size and padding modifiers return the receiver and ignore their arguments, unlike Compose,
 * where each adds a layout modifier to the chain.
 */
fun Modifier.height(height: Dp): Modifier = this
fun Modifier.width(width: Dp): Modifier = this
fun Modifier.heightIn(min: Dp = Dp(0f), max: Dp = Dp(Float.MAX_VALUE)): Modifier = this
fun Modifier.widthIn(min: Dp = Dp(0f), max: Dp = Dp(Float.MAX_VALUE)): Modifier = this
fun Modifier.fillMaxWidth(): Modifier = this
fun Modifier.padding(all: Dp): Modifier = this
fun Modifier.padding(horizontal: Dp = Dp(0f), vertical: Dp = Dp(0f)): Modifier = this
