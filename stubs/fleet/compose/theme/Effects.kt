// Stand-in for the host IDE's API (effects): coroutines and flows tied to a position of a view.
package fleet.compose.theme

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import noria.Cell
import noria.NoriaContext
import noria.UiHost

private class FlowCell<T>(private val host: UiHost) : Cell<T?> {
  @Volatile
  override var value: T? = null
  lateinit var job: Job

  fun set(next: T) {
    if (next != value) {
      value = next
      host.invalidate()
    }
  }
}

/** A cell holding the latest value of the flow (null until the first one), collected on the view's scope. */
fun <T> NoriaContext.flowCell(flow: suspend () -> Flow<T>): Cell<T?> {
  val host = ui
  return ui.slot("flowCell", dispose = { c: FlowCell<T> -> c.job.cancel() }) {
    FlowCell<T>(host).also { cell -> cell.job = host.scope.launch { flow().collect { cell.set(it) } } }
  }
}

/** A cell reading the state flow's current value; the view is rendered again when it changes. */
fun <T> NoriaContext.stateFlowCell(stateFlow: StateFlow<T>): Cell<T> {
  val host = ui
  ui.slot("stateFlowCell", dispose = { job: Job -> job.cancel() }) {
    var seen = stateFlow.value
    host.scope.launch {
      stateFlow.collect {
        if (it !== seen) {
          seen = it
          host.invalidate()
        }
      }
    }
  }
  return object : Cell<T> {
    override val value: T get() = stateFlow.value
  }
}

/** Launches [f] on the view's scope once for this position; cancelled when the position is gone. */
fun NoriaContext.launchOnce(f: suspend CoroutineScope.() -> Unit) {
  ui.slot("launchOnce", dispose = { job: Job -> job.cancel() }) { ui.scope.launch(block = f) }
}

private class Restartable(var key: Any?, var job: Job)

/** Launches [f] on the view's scope, cancelling and launching it again whenever [key] changes. */
fun NoriaContext.launchRestart(key: Any?, f: suspend CoroutineScope.() -> Unit) {
  val r = ui.slot("launchRestart", dispose = { r: Restartable -> r.job.cancel() }) { Restartable(key, ui.scope.launch(block = f)) }
  if (r.key != key) {
    r.job.cancel()
    r.key = key
    r.job = ui.scope.launch(block = f)
  }
}
