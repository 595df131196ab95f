// Stand-in for the host IDE's API (remote calls, client side): durable calls.
package fleet.rpc.client

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Runs a remote call; services here are in-process, so there is no connection to wait for or retry. */
suspend fun <T> durable(body: suspend CoroutineScope.() -> T): T = coroutineScope { body() }
