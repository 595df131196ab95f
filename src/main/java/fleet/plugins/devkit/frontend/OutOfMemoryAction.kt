/*
 * Action that never returns a Propagate: when invoked, it ends in an OutOfMemoryError.
 */
package fleet.plugins.devkit.frontend

import kotlinx.coroutines.CoroutineScope
import noria.model.ActionContext
import noria.model.Propagate

internal object OutOfMemoryAction : (CoroutineScope, ActionContext) -> Propagate {
  override fun invoke(scope: CoroutineScope, actionContext: ActionContext): Propagate {
    // Deliberately exhausts the heap
    Array<Any?>(Int.MAX_VALUE) { arrayOfNulls<Any>(Int.MAX_VALUE) }
    // Reached only if the allocation above returns, so the action still ends in an
    // OutOfMemoryError.
    throw OutOfMemoryError()
  }
}
