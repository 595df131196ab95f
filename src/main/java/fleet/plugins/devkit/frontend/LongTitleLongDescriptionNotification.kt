/*
 * Creates an error notification in the Git category with a single long literal as its title and a
 * description assembled from many literals, one block of them repeated, into more than three
 * thousand characters. A singleton object is enough because nothing here depends on a plugin
 * scope. Invoking it hands the change scope straight to createSimpleNotificationWithText and
 * returns that call's entity.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.createSimpleNotificationWithText

/**
 * Implementing the function type lets this object be passed wherever a (ChangeScope) ->
 * NotificationEntity factory is expected, in the same way as the other notification objects in
 * this package.
 */
internal object LongTitleLongDescriptionNotification : (ChangeScope) -> NotificationEntity {
    /**
     * In the description, .repeat(20) binds tighter than +, so the parentheses are what make the
     * whole five-sentence block repeat; without them only the final literal inside would be
     * repeated. The block is 33 + 25 + 42 + 27 + 37 = 164 characters, so the repetition alone
     * contributes 164 × 20 = 3,280 characters before the surrounding literals are added. The
     * title, by contrast, is one plain literal. The description is rebuilt by concatenation each
     * time the object is invoked.
     */
    override fun invoke(change: ChangeScope): NotificationEntity =
        createSimpleNotificationWithText(change,
            NotificationCategory(NotificationCategoryId("git"), "Git"),
            "(5) Long title and a very long description Donec at tempor dui, ac vulputate felis. Lorem ipsum dolor sit amet, consectetur adipiscing elit. Morbi pulvinar finibus leo ut ullamcorper. Nulla risus neque, fermentum id tortor ac, lobortis elementum lacus. Donec mollis sapien leo, ullamcorper condimentum nisi aliquet id. Donec consequat orci sollicitudin fermentum rutrum. Praesent est lorem, lobortis in eleifend ac, porttitor quis mi. Class aptent taciti sociosqu ad litora torquent per conubia nostra, per inceptos himenaeos. Nullam luctus sollicitudin felis, id vestibulum purus euismod quis.",
            NotificationIcon.error,
            "Description. " +
                    "Lorem ipsum dolor sit amet, consectetur adipiscing elit. " +
                    "Suspendisse vitae lectus sapien. " +
                    "Sed vel porttitor augue. " +
                    "Donec egestas quam finibus ipsum feugiat, " +
                    "nec bibendum arcu posuere. " +
                    "In pharetra lacinia mi sed efficitur. " +
                    "Vivamus mattis consectetur lorem, " +
                    "nec lacinia purus ultricies sit amet. " +
                    "Donec at tempor dui, ac vulputate felis. " +
                    "Lorem ipsum dolor sit amet, " +
                    "consectetur adipiscing elit. " +
                    "Morbi pulvinar finibus leo ut ullamcorper." +
                    ("Suspendisse vitae lectus sapien. " +
                            "Sed vel porttitor augue. " +
                            "Donec egestas quam finibus ipsum feugiat, " +
                            "nec bibendum arcu posuere. " +
                            "In pharetra lacinia mi sed efficitur.").repeat(20) +
                    " Nulla risus neque, fermentum id tortor ac, " +
                    "lobortis elementum lacus. " +
                    "Donec mollis sapien leo, " +
                    "ullamcorper condimentum nisi aliquet id. " +
                    "Donec consequat orci sollicitudin fermentum rutrum. " +
                    "Praesent est lorem, " +
                    "lobortis in eleifend ac, " +
                    "porttitor quis mi. " +
                    "Class aptent taciti sociosqu ad litora torquent " +
                    "per conubia nostra, per inceptos himenaeos. " +
                    "Nullam luctus sollicitudin felis, " +
                    "id vestibulum purus euismod " +
                    "quis. " +
                    "Lorem ipsum dolor sit amet, " +
                    "consectetur adipiscing elit. " +
                    "Aliquam sit amet rutrum ante. " +
                    "Sed elementum pretium odio sit amet interdum. " +
                    "Suspendisse vel ligula eget dolor dignissim mollis at venenatis est. " +
                    "Ut et nibh elementum, " +
                    "dapibus ligula nec, " +
                    "pellentesque nisl. " +
                    "Nullam fringilla leo pharetra, " +
                    "aliquam lorem quis, " +
                    "efficitur odio. " +
                    "Nulla facilisi. " +
                    "In et molestie felis. " +
                    "Aenean molestie ante a sem ultricies venenatis. " +
                    "Quisque id metus in elit hendrerit dignissim. " +
                    "Suspendisse ornare, " +
                    "lacus eu semper egestas, " +
                    "sapien tortor finibus sem, " +
                    "ut fermentum nibh sapien non augue. " +
                    "Praesent sit amet mattis enim. " +
                    "Etiam sed hendrerit tortor. " +
                    "Nulla vestibulum metus sed placerat tristique. " +
                    "Mauris sagittis efficitur neque vel placerat."
        )
}
