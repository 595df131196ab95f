/*
 * Builds a notification inside a database change scope that reports the result of a keychain
 * check. The match flag chooses both the title and the icon (success or error), and the body shows
 * the backend's "name" metadata.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.dock.api.KeychainApi
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.commonCategory
import fleet.frontend.notifications.createSimpleNotificationWithText

internal class KeychainNotificationBuilder(
  private val match: Boolean,
  private val keychainApi: KeychainApi,
) : (ChangeScope) -> NotificationEntity {
  override fun invoke(change: ChangeScope): NotificationEntity {
    return createSimpleNotificationWithText(
      cs = change,
      category = commonCategory,
      title = if (match) "Keychain ok" else "Keychain failed",
      icon = if (match) NotificationIcon.success else NotificationIcon.error,
      text = "Backend: ${keychainApi.meta["name"]}")
  }
}
