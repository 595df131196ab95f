/*
 * Shows a warning notification in the "git" category with one primary button and two external
 * links, and returns the created entity. It differs from ButtonAndLinkNotification only in the
 * second link and in using ButtonTwoLinksHandler.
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

internal object ButtonTwoLinksNotification : (ChangeScope) -> NotificationEntity {
  /**
   * Must be called within a ChangeScope. The primary button's handler has an empty body, so only
   * the two links do anything.
   */
  override fun invoke(change: ChangeScope): NotificationEntity =
    change.showNotification(NotificationCategory(NotificationCategoryId("git"), "Git"),
                            "(11) Notification with button and two links",
                            NotificationIcon.warning,
                            primaryButton = NotificationButtonPrimary("Action 1", ButtonTwoLinksHandler),
                            secondaryActions = listOf(
                              NotificationLinkExternal("Action 2", "https://space.example/"),
                              NotificationLinkExternal("Action 3", "https://space.example/"),
                            ))
}
