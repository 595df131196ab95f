/*
 * Builds the default SplitState from the part-preserving stretch policy passed in by
 * DatabaseMainDetailColumn.
 */
package fleet.plugins.devkit.frontend.db

import noria.ui.components.split.SplitState
import noria.ui.components.split.StretchPolicy

internal data class SplitStateFactory(private val splitStretchPolicy: StretchPolicy.PartPreserve) : () -> SplitState {
  override fun invoke(): SplitState = SplitState.fromPolicy(splitStretchPolicy)
}
