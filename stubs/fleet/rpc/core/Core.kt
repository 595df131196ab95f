// Stand-in for the host IDE's API (remote calls): serialization settings and the debug connection state.
package fleet.rpc.core

import kotlinx.serialization.json.Json
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** The serializers remote calls and durable entities use; a coroutine context element. */
class Serialization(val json: Json = Json { allowStructuredMapKeys = true; encodeDefaults = true }) :
  AbstractCoroutineContextElement(Serialization) {
  companion object Key : CoroutineContext.Key<Serialization>
}

/** Whether the debug switch keeps this frontend connected to the workspace. */
enum class DebugConnectionState { Connect, Disconnect }

fun DebugConnectionState.toggle(): DebugConnectionState =
  if (this == DebugConnectionState.Connect) DebugConnectionState.Disconnect else DebugConnectionState.Connect
