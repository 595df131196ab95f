// Stand-in for the host IDE's UI framework (modifiers, units, alignment): layout hints the text renderer ignores.
package androidx.compose.ui

/** A chain of layout hints; the text renderer shows none of them. */
interface Modifier {
  fun then(other: Modifier): Modifier = this

  companion object : Modifier
}

interface Alignment {
  interface Vertical
  interface Horizontal

  companion object {
    val CenterVertically: Vertical = object : Vertical {}
    val CenterHorizontally: Horizontal = object : Horizontal {}
    val Top: Vertical = object : Vertical {}
    val Start: Horizontal = object : Horizontal {}
    val TopStart: Alignment = object : Alignment {}
  }
}

data class BiasAlignment(val horizontalBias: Float, val verticalBias: Float) : Alignment
