/*
 * Shows a warning notification in the Git category with one primary Delete button and five
 * secondary links. Being a class rather than an object is what lets the plugin scope given at
 * construction reach the two handlers that need it. The next three default links share
 * LinkNoOpHandler, and the last link carries a URL string instead of a handler.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.notifications.NotificationButtonPrimary
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.NotificationLinkDefault
import fleet.frontend.notifications.NotificationLinkExternal
import fleet.frontend.notifications.showNotification
import fleet.kernel.plugins.PluginScope

internal class ButtonAndLinksNotification(private val pluginScope: PluginScope) :
    (ChangeScope) -> NotificationEntity {

    /**
     * Runs inside the caller's change scope and returns the entity that showNotification creates
     * there.
     */
    override fun invoke(change: ChangeScope): NotificationEntity = change.showNotification(
        NotificationCategory(NotificationCategoryId("git"), "Git"),
        "(12) Notification with button and multiple links",
        NotificationIcon.warning,
        primaryButton = NotificationButtonPrimary("Delete", ButtonDeleteHandler(pluginScope)),
        secondaryActions = listOf(
            NotificationLinkDefault("Update", UpdateNotificationHandler(pluginScope)),
            NotificationLinkDefault("Action 3", LinkNoOpHandler),
            NotificationLinkDefault("Action 4", LinkNoOpHandler),
            NotificationLinkDefault("Action 5", LinkNoOpHandler),
            NotificationLinkExternal(
                "Action 6",
                "https://space.example/"
            ),
        )
    )
}
