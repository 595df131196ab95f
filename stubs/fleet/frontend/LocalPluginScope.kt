// Stand-in for the host IDE's API (frontend): the plug-in scope the host provides to the views it renders.
package fleet.frontend

import androidx.compose.runtime.CompositionLocal
import fleet.kernel.plugins.PluginScope

val LocalPluginScope = CompositionLocal<PluginScope>("LocalPluginScope") { error("no plug-in scope provided") }
