package fleet.plugins.devkit.frontend

import fleet.common.topology.ServiceEntity
import fleet.common.topology.ServiceProviderEntity

object ServiceProviderProperty : Function1<ServiceEntity<*>, ServiceProviderEntity?> by ServiceEntity<*>::provider
