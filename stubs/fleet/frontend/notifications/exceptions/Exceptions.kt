// Stand-in for the host IDE's API (exception notifications): an error notification for a reported exception.
package fleet.frontend.notifications.exceptions

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.NotificationLinkDefault
import fleet.frontend.notifications.showNotification
import fleet.kernel.changeAsync
import fleet.kernel.plugins.PluginScope
import fleet.util.ExceptionEvent

val exceptionsCategory = NotificationCategory(NotificationCategoryId("exceptions"), "Exceptions")

/** Shows the exception: its log message as title, the exception as text; links print its stack trace or dismiss it. */
fun ChangeScope.createExceptionNotification(pluginScope: PluginScope, event: ExceptionEvent): NotificationEntity {
  val throwable = event.throwable.throwable
  return showNotification(
    exceptionsCategory,
    title = listOfNotNull(event.component, event.message).joinToString(": ").ifEmpty { throwable.toString() },
    icon = NotificationIcon.error,
    text = throwable.toString(),
    secondaryActions = listOf(
      NotificationLinkDefault("Show Stack Trace") { throwable.printStackTrace(System.out) },
      NotificationLinkDefault("Dismiss") { n -> pluginScope.changeAsync { delete(n) } },
    ),
  )
}
