/*
 * Deletes the notification it was built with when it runs as a database change, just as
 * ButtonDeleteChange does.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.notifications.NotificationEntity

internal class DefaultLinkDeleteChange(private val notification: NotificationEntity) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    // Only this captured entity is removed; the notification it belongs to disappears along with
    // it.
    changeScope.delete(notification)
  }
}
