/*
 * Function object returning a service entity's provider, which may be null.
 */
package fleet.plugins.devkit.frontend

import fleet.common.topology.ServiceEntity
import fleet.common.topology.ServiceProviderEntity

object ServiceProviderProperty : (ServiceEntity<*>) -> ServiceProviderEntity? by ServiceEntity<*>::provider
