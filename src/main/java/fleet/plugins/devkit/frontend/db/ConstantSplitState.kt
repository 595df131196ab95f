package fleet.plugins.devkit.frontend.db

import noria.ui.components.split.SplitState

internal data class ConstantSplitState(private val v: SplitState) : () -> SplitState {
  override fun invoke(): SplitState = v
}
