// Stand-in for the host IDE's API (window layout): the window a view is rendered in.
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.CompositionLocal
import fleet.frontend.layout.WindowEntity

/** The window of the view being rendered; the host provides it in `UiHost.locals`. */
val LocalWindowEntity = CompositionLocal<WindowEntity>("LocalWindowEntity") { error("no window is provided to this view") }
