package fleet.plugins.devkit.frontend

import fleet.common.topology.ServiceEntity

/**
 * A star-projected reference to provider, usable with a ServiceEntity of any type argument.
 */
val ServiceProviderRef = ServiceEntity<*>::provider
