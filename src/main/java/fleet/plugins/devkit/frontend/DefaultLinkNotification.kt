/*
 * Shows a warning notification in the "git" category whose only action is a default-style "Delete"
 * link, and returns the created entity. Clicking the link runs DefaultLinkDeleteHandler, which
 * deletes the notification through DefaultLinkDeleteChange.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.NotificationLinkDefault
import fleet.frontend.notifications.showNotification
import fleet.kernel.plugins.PluginScope

/**
 * Keeps pluginScope so that it can build the link's handler, which needs that scope to start its
 * change.
 */
internal class DefaultLinkNotification(private val pluginScope: PluginScope) : (ChangeScope) -> NotificationEntity {
  override fun invoke(change: ChangeScope): NotificationEntity =
    change.showNotification(NotificationCategory(NotificationCategoryId("git"), "Git"),
                            "(8) Notification with Default link",
                            NotificationIcon.warning,
                            secondaryActions = listOf(
                              NotificationLinkDefault("Delete", DefaultLinkDeleteHandler(pluginScope))))
}
