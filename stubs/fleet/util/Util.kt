// Stand-in for the host IDE's API (utilities): unique ids, exception events and text helpers.
package fleet.util

import kotlinx.serialization.Serializable
import java.util.Locale
import java.util.UUID

/** A unique id, such as a route or a service uid. */
@Serializable
data class UID(val id: String) {
  override fun toString(): String = id

  companion object {
    fun random(): UID = UID(UUID.randomUUID().toString())
  }
}

class ThrowableHolder(val throwable: Throwable)

/** An exception the host reports, with the log message and the component that logged it. */
data class ExceptionEvent(val throwable: ThrowableHolder, val message: String?, val component: String?)

fun String.capitalizeLocaleAgnostic(): String = replaceFirstChar { it.titlecase(Locale.ROOT) }

fun String.capitalizeWithCurrentLocale(): String = replaceFirstChar { it.titlecase(Locale.getDefault()) }

/** A byte count as `512 B`, `1.5 KB`, `3.2 MB`... */
fun Long.formatFileSize(): String {
  val units = listOf("B", "KB", "MB", "GB", "TB")
  var size = toDouble()
  var unit = 0
  while (size >= 1024 && unit < units.lastIndex) {
    size /= 1024
    unit++
  }
  return if (unit == 0) "$this B" else String.format(Locale.ROOT, "%.1f %s", size, units[unit])
}
