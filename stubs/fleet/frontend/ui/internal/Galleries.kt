// Stand-in for the host IDE's API (frontend internals): UI galleries that plug-ins register for the gallery view.
package fleet.frontend.ui.`internal`

import fleet.compose.theme.components.gallery.UiGallery
import java.util.concurrent.CopyOnWriteArrayList

/** The galleries registered with the host; the stand-in host registers none of its own. */
val uiGalleries = CopyOnWriteArrayList<UiGallery>()

fun registeredUiGalleries(): List<UiGallery> = uiGalleries.toList()
