/*
 * Shows a warning notification in the Git category that has only a long title, with no description
 * or actions, using the showNotification extension on the change scope.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.showNotification

internal object LongTitleNotification : (ChangeScope) -> NotificationEntity {
    /**
     * The title is joined from seven literals with +, and the last literal ends in a space, so the
     * finished title keeps a trailing blank.
     */
    override fun invoke(change: ChangeScope): NotificationEntity = change.showNotification(
        NotificationCategory(NotificationCategoryId("git"), "Git"),
        "(2) Only long title " +
                "Lorem ipsum dolor sit amet, consectetur adipiscing elit. " +
                "Mauris lobortis ligula at lobortis tristique. " +
                "Nullam laoreet dolor non libero vulputate consequat. " +
                "Donec dapibus mauris vel volutpat euismod. " +
                "Vestibulum eget nisl tincidunt urna scelerisque aliquet. " +
                "Integer accumsan dignissim ante, ut laoreet augue auctor vitae. ",
        NotificationIcon.warning,
    )
}
