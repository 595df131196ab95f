/*
 * Provides a handler taking a HandlerScope and a notification entity that ignores both and returns
 * Unit.
 */
package fleet.plugins.devkit.frontend

import fleet.frontend.notifications.NotificationEntity
import noria.ui.events.HandlerScope

internal object NotificationHandler : (HandlerScope, NotificationEntity) -> Unit {
    override operator fun invoke(scope: HandlerScope, it: NotificationEntity) {
        // Intentionally does nothing.
    }
}
