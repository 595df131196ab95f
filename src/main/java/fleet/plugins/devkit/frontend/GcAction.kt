/*
 * Action handler that asks the JVM for a garbage collection through System.gc() and returns STOP
 * so propagation ends here.
 */
package fleet.plugins.devkit.frontend

import kotlinx.coroutines.CoroutineScope
import noria.model.ActionContext
import noria.model.Propagate

internal object GcAction : (CoroutineScope, ActionContext) -> Propagate {
  override fun invoke(scope: CoroutineScope, context: ActionContext): Propagate {
    System.gc()
    return Propagate.STOP
  }
}
