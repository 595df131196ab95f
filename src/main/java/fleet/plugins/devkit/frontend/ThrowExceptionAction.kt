/*
 * Action whose invocation always throws a plain Throwable, so it never returns a Propagate value.
 */
package fleet.plugins.devkit.frontend

import kotlinx.coroutines.CoroutineScope
import noria.model.ActionContext
import noria.model.Propagate

internal object ThrowExceptionAction : (CoroutineScope, ActionContext) -> Propagate {
  override fun invoke(scope: CoroutineScope, actionContext: ActionContext): Propagate {
    throw Throwable("This is exception message")
  }
}
