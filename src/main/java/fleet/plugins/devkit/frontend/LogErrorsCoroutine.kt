/*
 * Logs ten numbered errors through the Action logger, pausing 100 ms after each.
 */
package fleet.plugins.devkit.frontend

import fleet.util.logging.KLoggers
import kotlinx.coroutines.delay
import noria.model.Action

internal suspend fun logErrors() {
  for (i in 1..10) {
    // Odd iterations 1, 3, 5, 7 and 9 carry the text message.
    val message = if (i % 2 == 1) "Logged Message" else ""
    KLoggers.logger(Action::class).error(Throwable("Exception Message $i"), message)
    delay(100)
  }
}
