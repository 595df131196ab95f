// Stand-in for the host IDE's API (plug-in loading): the scopes a plug-in is given.
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.ChangeScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** The plug-in's coroutine scope; its context holds the kernel and the dock paths. */
class PluginScope(override val coroutineContext: CoroutineContext) : CoroutineScope

/** What a plug-in contributes through, inside the change that loads it. */
class ContributionScope(private val change: ChangeScope, val contributorScope: PluginScope) : ChangeScope by change

/** Starts a long-running job of the plug-in. */
fun ContributionScope.worker(name: String, body: suspend CoroutineScope.() -> Unit) {
  contributorScope.launch { body() }
}
