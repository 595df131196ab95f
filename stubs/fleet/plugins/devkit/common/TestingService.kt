// Stand-in for the host IDE's API (the devkit's backend part): a service that breaks its backend on request.
package fleet.plugins.devkit.common

import fleet.common.topology.ServiceEntity
import fleet.common.topology.implementation

interface TestingService : ServiceEntity<Testing> {
  suspend fun throwIntellijOOMManual(hostId: String): Unit = implementation.throwOutOfMemory(hostId)
}

class Testing {
  fun throwOutOfMemory(hostId: String): Nothing = throw OutOfMemoryError("Java heap space (thrown on request on host $hostId)")
}
