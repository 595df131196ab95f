/*
 * Notification handler with an empty body; calling it changes nothing.
 */
package fleet.plugins.devkit.frontend

import fleet.frontend.notifications.NotificationEntity
import noria.ui.events.HandlerScope

internal object LinkNoOpHandler: (HandlerScope, NotificationEntity) -> Unit {
  override fun invoke(handlerScope: HandlerScope, notification: NotificationEntity) {}
}
