/*
 * Sets up the whole devkit frontend from one load call. load runs the feature registrations in
 * turn, then registers a list of internal actions, then a goto provider. The actions are built by
 * three stacked helpers: notification wraps launching, which wraps action. So a notification entry
 * becomes an action that launches a change which shows the notification. Ids double as titles.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.topology.all
import fleet.common.topology.api
import fleet.common.withProgress
import fleet.dock.api.KeychainApi
import fleet.frontend.actions.InternalAction
import fleet.frontend.actions.actions
import fleet.frontend.actions.intentCallback
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.ui.gotoPanel.gotoProvider
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.plugins.devkit.frontend.db.databaseViewer
import fleet.plugins.devkit.frontend.db.registerDbViewerActionIds
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.Propagate
import noria.model.buildAction

/** The class the host calls to load the plug-in: it makes every contribution of the devkit frontend. */
class DevkitFrontendPlugin {
  fun ContributionScope.load() {
    healthCheckExt()
    databaseViewer()
    registerDbViewerActionIds()
    dbGalleryExt()
    testTreeViewType()
    appCds()
    // Passed to the notifications whose buttons must start work after the action has returned.
    val pluginScope = contributorScope
    actions(
      action("gc", GcAction),
      action("throw-exception", ThrowExceptionAction),
      InternalAction(buildAction(ActionId("throwing-action"), "Throwing Action", build = ThrowingActionBuilder)),
      InternalAction(buildAction(ActionId("throwing-intent"), "Throwing Intent") { intentCallback(ThrowingIntentCallback) }),
      action("out-of-memory", OutOfMemoryAction),
      action("unsafe", UnsafeAction),
      action("throw-and-log", ThrowAndLogAction),
      launching("log-errors") { logErrors() },
      action("print-markup", PrintMarkupAction),
      InternalAction(buildAction(ActionId("reveal-file"), "Reveal File", build = RevealFileActionBuilder)),
      ResizeWindowAction,
      launching("progress-loop") { withProgress("Progress Loop", determinate = true) { runProgressLoop(it) } },
      launching("throw-oom") { ThrowOomAction() },
      launching("keychain-check") { checkKeychain() },
      notification("title-only-notification", TitleOnlyNotification),
      notification("exception-notification", ExceptionNotification(pluginScope)),
      notification("long-title-notification", LongTitleNotification),
      notification("title-and-description-notification", TitleAndDescriptionNotification),
      notification("title-and-long-description-notification", TitleAndLongDescriptionNotification),
      notification("long-title-long-description-notification", LongTitleLongDescriptionNotification),
      notification("sticky-notification-1", StickyNotification1),
      notification("sticky-notification", StickyNotification2),
      notification("default-link-notification", DefaultLinkNotification(pluginScope)),
      notification("external-link-notification", ExternalLinkNotification),
      notification("button-and-link-notification", ButtonAndLinkNotification),
      notification("button-two-links-notification", ButtonTwoLinksNotification),
      notification("button-and-links-notification", ButtonAndLinksNotification(pluginScope)),
    )
    gotoProvider(ResizeWindowGotoProvider.ID, ResizeWindowGotoProvider)
  }

  /**
   * Derives the title from the id by capitalising each dash-separated word, e.g. "throw-and-log"
   * becomes "Throw And Log" and "gc" becomes "Gc".
   */
  private fun action(id: String, perform: (CoroutineScope, ActionContext) -> Propagate): Action =
    InternalAction(Action(ActionId(id), id.split('-').joinToString(" ") { it.replaceFirstChar(Char::uppercase) }, perform = perform))

  /**
   * perform launches body in the scope it is given and returns STOP without waiting. Failures in
   * body therefore surface in that scope, not in perform.
   */
  private fun launching(id: String, body: suspend CoroutineScope.() -> Unit): Action =
    action(id) { scope, _ -> scope.launch { body() }; Propagate.STOP }

  /**
   * Each run creates a new notification in a change of its own; nothing is reused between runs.
   */
  private fun notification(id: String, show: (ChangeScope) -> NotificationEntity): Action =
    launching(id) { change { show(this) } }

  /** Writes a secret to the backend's keychain, reads it back and tells whether they match. */
  private suspend fun checkKeychain() {
    // single() throws if there is no KeychainApi provider or more than one.
    val keychain = all(KeychainApi).single().api
    // A fresh random value each run, so a secret left over from an earlier run cannot produce a
    // false match.
    val secret = UUID.randomUUID().toString()
    // Uses a fixed key, so every run overwrites the previous secret.
    keychain.setSecret("devkit-keychain-check", secret)
    val match = keychain.getSecret("devkit-keychain-check") == secret
    // The match flag and the keychain go to KeychainNotificationBuilder, which shows the outcome
    // inside the change.
    change { KeychainNotificationBuilder(match, keychain)(this) }
  }
}
