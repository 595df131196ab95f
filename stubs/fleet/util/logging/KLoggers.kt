// Stand-in for the host IDE's API (logging): errors are printed to stderr, with their stack traces, and kept for the host to show.
package fleet.util.logging

import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass

class KLogger(val name: String) {
  fun error(throwable: Throwable?, message: String? = null) {
    val text = listOfNotNull(message?.takeIf { it.isNotEmpty() }, throwable?.toString()).joinToString(": ")
    KLoggers.errors.add("$name: $text")
    System.err.println("ERROR $name: $text")
    throwable?.printStackTrace()
  }
}

object KLoggers {
  /** The errors logged so far, oldest first. */
  val errors = CopyOnWriteArrayList<String>()

  fun logger(owner: KClass<*>): KLogger = KLogger(owner.qualifiedName ?: owner.toString())
}
