/*
 * Notification handler with an empty body; calling it leaves the notification unchanged.
 */
package fleet.plugins.devkit.frontend

import fleet.frontend.notifications.NotificationEntity
import noria.ui.events.HandlerScope

internal object UpdateNoOpHandler : (HandlerScope, NotificationEntity) -> Unit {
  override fun invoke(handlerScope: HandlerScope, notification: NotificationEntity) {}
}
