/*
 * Rewrites an existing notification in place, giving it a success icon, a new title and no
 * secondary actions.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon

internal class UpdateNotificationChange(private val notification: NotificationEntity) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    // The attributes are set while this change is running, so all three updates belong to the same
    // change.
    notification.icon = NotificationIcon.success
    notification.title = "Updated notification"
    // Clearing the list removes every link the notification had, along with the handlers of those
    // links.
    notification.secondaryActions = emptyList()
  }
}
