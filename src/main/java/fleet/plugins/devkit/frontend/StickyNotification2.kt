/*
 * Shows a sticky warning titled "Sticky notification 2" under a "Git" category with id "git", with
 * no text or buttons. Every call creates a new notification and returns its entity.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.showNotification

internal object StickyNotification2 : (ChangeScope) -> NotificationEntity {
    override fun invoke(change: ChangeScope): NotificationEntity = change.showNotification(
        NotificationCategory(NotificationCategoryId("git"), "Git"),
        "Sticky notification 2",
        NotificationIcon.warning,
        sticky = true
    )
}
