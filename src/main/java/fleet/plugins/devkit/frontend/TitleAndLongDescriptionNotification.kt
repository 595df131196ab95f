/*
 * Creates an info notification in the Git category with a short title and a seven-sentence
 * description held in one literal, by handing the change scope to
 * createSimpleNotificationWithText.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.createSimpleNotificationWithText

internal object TitleAndLongDescriptionNotification : (ChangeScope) -> NotificationEntity {
    /**
     * Unlike the long-title variant, nothing here is concatenated or repeated, so this single
     * literal fixes the length of the description.
     */
    override fun invoke(change: ChangeScope): NotificationEntity =
        createSimpleNotificationWithText(change,
            NotificationCategory(NotificationCategoryId("git"), "Git"),
            "(4) Title and a long description",
            NotificationIcon.info,
            "Description. Lorem ipsum dolor sit amet, consectetur adipiscing elit. Suspendisse vitae lectus sapien. Sed vel porttitor augue. Donec egestas quam finibus ipsum feugiat, nec bibendum arcu posuere. In pharetra lacinia mi sed efficitur. Vivamus mattis consectetur lorem, nec lacinia purus ultricies sit amet."
        )
}
