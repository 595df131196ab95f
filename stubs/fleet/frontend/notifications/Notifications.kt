// Stand-in for the host IDE's API (notifications): notifications are entities; the host lists them and runs their buttons and links.
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.kernel.Kernel
import fleet.kernel.plugins.ContributionScope
import noria.NoriaContext
import noria.model.ActionContext
import noria.ui.events.HandlerScope
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps notifications as database entities that `showNotification` creates inside a change, and
 * keeps categories in a per-kernel list that starts with `commonCategory` and skips ids already
 * added. `notificationsView` reads the kernel's latest database, lists notifications by ascending
 * eid, and wires each button and link to `clickNotification`. That function runs the primary
 * button or link whose title matches (external links are only printed), then deletes the
 * notification when `dismissOnAnyTypeOfClick` is set.
 */
data class NotificationCategoryId(val id: String)

data class NotificationCategory(val id: NotificationCategoryId, val name: String)

val commonCategory = NotificationCategory(NotificationCategoryId("common"), "Common")

@Suppress("EnumEntryName")
enum class NotificationIcon { info, success, warning, error }

typealias NotificationHandler = HandlerScope.(NotificationEntity) -> Unit

class NotificationButtonPrimary(val title: String, val onClick: NotificationHandler) {
  override fun toString(): String = "[$title]"
}

sealed interface NotificationLink {
  val title: String
}

class NotificationLinkDefault(override val title: String, val handler: NotificationHandler) : NotificationLink {
  override fun toString(): String = "<$title>"
}

class NotificationLinkExternal(override val title: String, val url: String) : NotificationLink {
  override fun toString(): String = "<$title> $url"
}

interface NotificationEntity : Entity {
  var category: NotificationCategory
  var title: String
  var icon: NotificationIcon
  var text: String?
  var primaryButton: NotificationButtonPrimary?
  var secondaryActions: List<NotificationLink>
  var sticky: Boolean
  var dismissOnAnyTypeOfClick: Boolean

  companion object : EntityType<NotificationEntity>(NotificationEntity::class)
}

/** The categories registered in a kernel; [commonCategory] is always there. */
fun notificationCategories(kernel: Kernel): MutableList<NotificationCategory> =
  @Suppress("UNCHECKED_CAST")
  (kernel.extensions.getOrPut("notificationCategories") {
    CopyOnWriteArrayList(listOf(commonCategory))
  } as MutableList<NotificationCategory>)

fun ContributionScope.notificationCategory(category: NotificationCategory) {
  val categories = notificationCategories(contributorScope.coroutineContext[Kernel]!!)
  if (categories.none { it.id == category.id }) categories.add(category)
}

fun ChangeScope.showNotification(
  category: NotificationCategory,
  title: String,
  icon: NotificationIcon,
  text: String? = null,
  primaryButton: NotificationButtonPrimary? = null,
  secondaryActions: List<NotificationLink> = emptyList(),
  sticky: Boolean = false,
  dismissOnAnyTypeOfClick: Boolean = false,
): NotificationEntity = new(NotificationEntity::class) {
  this.category = category
  this.title = title
  this.icon = icon
  this.text = text
  this.primaryButton = primaryButton
  this.secondaryActions = secondaryActions
  this.sticky = sticky
  this.dismissOnAnyTypeOfClick = dismissOnAnyTypeOfClick
}

fun createSimpleNotificationWithText(
  cs: ChangeScope,
  category: NotificationCategory,
  title: String,
  icon: NotificationIcon,
  text: String,
): NotificationEntity = cs.showNotification(category, title, icon, text)

/** Shows the kernel's notifications, oldest first, with their buttons and links; clicking one runs it. */
fun NoriaContext.notificationsView(actionContext: ActionContext) {
  val kernel = actionContext.kernel
  DbContext.withDb(kernel.dbState.value) {
    val notifications = NotificationEntity.all().sortedBy { it.eid }
    if (notifications.isEmpty()) child("text", "No notifications")
    notifications.forEach { notificationView(kernel, actionContext, it) }
  }
}

private fun NoriaContext.notificationView(kernel: Kernel, actionContext: ActionContext, n: NotificationEntity) {
  val sticky = if (n.sticky) " (sticky)" else ""
  child("notification", "${n.icon} ${n.category.name}: ${n.title}$sticky") {
    n.text?.let { child("text", it) }
    n.primaryButton?.let { b -> child("button", b.title).actions["click"] = { clickNotification(kernel, actionContext, n, b.title) } }
    n.secondaryActions.forEach { l -> child("link", l.title).actions["click"] = { clickNotification(kernel, actionContext, n, l.title) } }
  }
}

/** Runs the button or link of the notification with the title; false when it has none. */
fun clickNotification(kernel: Kernel, actionContext: ActionContext, notification: NotificationEntity, title: String): Boolean =
  DbContext.withDb(kernel.dbState.value) {
    val scope = HandlerScope(actionContext)
    val button = notification.primaryButton?.takeIf { it.title == title }
    val link = notification.secondaryActions.firstOrNull { it.title == title }
    when {
      button != null -> button.onClick(scope, notification)
      link is NotificationLinkDefault -> link.handler(scope, notification)
      link is NotificationLinkExternal -> println("Opening ${link.url}")
      else -> return@withDb false
    }
    if (notification.dismissOnAnyTypeOfClick) kernel.changeSync { delete(notification) }
    true
  }
