/*
 * Supplies ScrollState.empty() as the default main-pane scroll state on each call.
 */
package fleet.plugins.devkit.frontend.db

import noria.ui.core.ScrollState

internal object EmptyMainScrollState : () -> ScrollState {
  override fun invoke(): ScrollState = ScrollState.empty()
}
