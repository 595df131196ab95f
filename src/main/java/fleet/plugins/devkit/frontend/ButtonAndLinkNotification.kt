/*
 * Shows a warning notification in the "git" category with one primary button and one external
 * link, and returns the created entity.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.notifications.NotificationButtonPrimary
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.NotificationLinkExternal
import fleet.frontend.notifications.showNotification

internal object ButtonAndLinkNotification : (ChangeScope) -> NotificationEntity {
  /**
   * Must run inside a ChangeScope, because showNotification is called on it. The primary button
   * calls ButtonPrimaryHandler, whose body is empty, so only the link leads anywhere.
   */
  override fun invoke(change: ChangeScope): NotificationEntity =
    change.showNotification(NotificationCategory(NotificationCategoryId("git"), "Git"),
                            "(10) Notification with button and link",
                            NotificationIcon.warning,
                            primaryButton = NotificationButtonPrimary("Action 1", ButtonPrimaryHandler),
                            secondaryActions = listOf(NotificationLinkExternal("Action 2", "https://space.example/")))
}
