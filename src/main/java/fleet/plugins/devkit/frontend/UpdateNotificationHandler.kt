/*
 * Handles an event on a notification by scheduling an UpdateNotificationChange, which rewrites
 * that same notification.
 */
package fleet.plugins.devkit.frontend

import fleet.frontend.notifications.NotificationEntity
import fleet.kernel.changeAsync
import fleet.kernel.plugins.PluginScope
import noria.ui.events.HandlerScope

internal class UpdateNotificationHandler(private val pluginScope: PluginScope) : (HandlerScope, NotificationEntity) -> Unit {
  override fun invoke(handlerScope: HandlerScope, notification: NotificationEntity) {
    // The change runs through the plugin scope given at construction; handlerScope is not used.
    pluginScope.changeAsync(UpdateNotificationChange(notification))
  }
}
