/*
 * Creates a success notification in the Git category with a short title and a two-line
 * description, returning the entity that createSimpleNotificationWithText builds in the given
 * change scope.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.createSimpleNotificationWithText

internal object TitleAndDescriptionNotification : (ChangeScope) -> NotificationEntity {
    /**
     * The escaped newline splits the description into two lines of text.
     */
    override fun invoke(change: ChangeScope): NotificationEntity =
        createSimpleNotificationWithText(change,
            NotificationCategory(NotificationCategoryId("git"), "Git"),
            "(3) Title and description",
            NotificationIcon.success,
            "Description. Provides full access to workspace.\nSend this link to the people you trust."
        )
}
