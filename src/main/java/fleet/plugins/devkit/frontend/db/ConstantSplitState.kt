/*
 * Supplies one fixed SplitState value, returning the same captured instance on every call.
 */
package fleet.plugins.devkit.frontend.db

import noria.ui.components.split.SplitState

internal data class ConstantSplitState(private val splitState: SplitState) : () -> SplitState {
  override fun invoke(): SplitState = splitState
}
