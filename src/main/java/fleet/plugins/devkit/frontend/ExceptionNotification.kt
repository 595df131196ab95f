/*
 * Builds an exception notification from a newly constructed IllegalStateException whose message is
 * very long and spans several lines. When invoked with a change scope, it wraps the exception in a
 * ThrowableHolder inside an ExceptionEvent together with two literal strings. It then passes that
 * event and the stored plugin scope to createExceptionNotification and returns the entity that
 * call produces.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.exceptions.createExceptionNotification
import fleet.kernel.plugins.PluginScope
import fleet.util.ExceptionEvent
import fleet.util.ThrowableHolder

/**
 * Keeps the plugin scope from construction because createExceptionNotification needs it on every
 * invocation.
 */
internal class ExceptionNotification(private val pluginScope: PluginScope) :
    (ChangeScope) -> NotificationEntity {

    /**
     * The exception is not thrown here, so its stack trace is the one recorded when it is
     * constructed inside this call. The triple-quoted raw string has no trimIndent, so the
     * newlines and the leading spaces before the second and third paragraphs stay in the message
     * exactly as written.
     */
    override fun invoke(change: ChangeScope): NotificationEntity = change.createExceptionNotification(
        pluginScope,
        ExceptionEvent(
            ThrowableHolder(
                IllegalStateException(
                    """(1) Lorem ipsum dolor sit amet, consectetur adipiscing elit. Donec lobortis dictum nunc quis sodales. Vivamus mollis a elit at auctor. Donec eget leo ex. Nullam rhoncus tellus in pellentesque accumsan. Maecenas non maximus nisi. Phasellus mattis aliquam posuere. Proin maximus cursus lobortis. Vestibulum pharetra finibus leo sit amet tempus. Cras rutrum sodales mi, et sagittis tellus mollis ultrices. Curabitur at tellus bibendum, lacinia tortor ut, tincidunt nibh. Vivamus placerat est libero. Nulla placerat elementum porta. Sed eget nibh sapien.
              Nam elementum, lorem eget accumsan tincidunt, mauris dui luctus eros, a consequat odio arcu quis leo. Etiam felis neque, eleifend ac blandit id, gravida at orci. Curabitur posuere ipsum in tempus rutrum. Integer aliquet augue est, et rhoncus quam interdum a. Vestibulum tempor massa et magna congue, in mollis dui dapibus. In non nunc vitae est rutrum elementum eu in justo. Cras varius gravida pretium.
              Pellentesque risus arcu, maximus laoreet tristique id, sollicitudin et ante. Morbi eros ex, rutrum vel sapien sit amet, rutrum sodales nulla. Aenean vitae massa erat. Sed gravida sodales felis, vel ultricies urna vehicula quis. Phasellus ut vehicula lorem. Nunc dignissim arcu dignissim porta luctus. Donec vulputate enim id dapibus eleifend. Mauris eget dui varius, faucibus sapien sit amet, tempus nunc. Sed nec ante viverra, convallis lorem in, ultrices purus. Vivamus aliquam fermentum laoreet. Pellentesque viverra arcu sed nisi aliquam, vel ultrices velit mattis. Sed quis odio eleifend, sollicitudin augue id, laoreet risus. Phasellus feugiat odio at dui sagittis dictum. Donec pharetra vitae arcu eu ultrices."""
                )
            ),
            "LogMessage",
            "ComponentName"
        )
    )
}
