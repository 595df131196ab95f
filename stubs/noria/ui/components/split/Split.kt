// Stand-in for the host IDE's API (split views): how the two parts of a split share the space.
package noria.ui.components.split

import androidx.compose.ui.unit.Dp

enum class SplitPart { FIRST, SECOND }

sealed class StretchPolicy {
  /** Keeps the size of [part] when the split is resized, within [minSize]. */
  data class PartPreserve(val part: SplitPart, val size: Dp, val minSize: Dp) : StretchPolicy()
}

/** Where the divider of a split is; the text renderer shows the parts one under the other. */
data class SplitState(val policy: StretchPolicy) {
  companion object {
    fun fromPolicy(policy: StretchPolicy): SplitState = SplitState(policy)
  }
}
