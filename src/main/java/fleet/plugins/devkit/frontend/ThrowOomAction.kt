/*
 * Asks the TestingService singleton, if one is registered, to raise an out-of-memory error for its
 * provider's host; returns null when there is none.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.singletonOrNull
import fleet.common.topology.hostId
import fleet.plugins.devkit.common.TestingService

internal object ThrowOomAction {
  suspend operator fun invoke(): Unit? = singletonOrNull(TestingService::class)?.let { service ->
    service.throwIntellijOOMManual(service.provider.hostId.uid.id)
  }
}
