/*
 * Action that throws a Throwable from 100 nested calls with a long message, then logs it as an
 * error with another long message.
 */
package fleet.plugins.devkit.frontend

import fleet.util.logging.KLoggers
import kotlinx.coroutines.CoroutineScope
import noria.model.Action
import noria.model.ActionContext
import noria.model.Propagate
import java.util.concurrent.CancellationException

internal object ThrowAndLogAction : (CoroutineScope, ActionContext) -> Propagate {
  override fun invoke(scope: CoroutineScope, context: ActionContext): Propagate {
    try {
      throwWithDepth(100, 500)
    }
    catch (ce: CancellationException) {
      throw ce
    }
    catch (t: Throwable) {
      KLoggers.logger(Action::class).error(t, "${message(500)} logger message")
    }
    return Propagate.STOP
  }

  // Recurses to build a deep stack trace before throwing
  private fun throwWithDepth(depth: Int, msgLen: Int) {
    if (depth > 1) throwWithDepth(depth - 1, msgLen)
    else throw Throwable(message(msgLen) + " exception message")
  }

  private fun message(length: Int): String {
    // Uses length / 5 copies of the five-character "very ", so 500 gives 100 copies.
    val msg = "very ".repeat(length / 5)
    return "This is a $msg" + "long"
  }
}
