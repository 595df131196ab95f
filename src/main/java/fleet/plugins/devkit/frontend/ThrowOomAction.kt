package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.singletonOrNull
import fleet.common.topology.getHostId
import fleet.plugins.devkit.common.TestingService

private object ThrowOomAction {
  suspend operator fun invoke(): Unit? = singletonOrNull(TestingService::class)?.let { service ->
    service.throwIntellijOOMManual(service.provider.getHostId().uid.id)
  }
}
