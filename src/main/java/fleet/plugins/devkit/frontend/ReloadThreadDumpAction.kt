package fleet.plugins.devkit.frontend

import noria.StateCell
import noria.ui.events.HandlerScope

// Asks for a new thread dump: the view reloads it whenever the tick changes.
internal class ReloadThreadDumpAction(private val tick: StateCell<Int>) : (HandlerScope) -> Unit {
  override fun invoke(scope: HandlerScope) {
    tick.update { it + 1 }
  }
}
