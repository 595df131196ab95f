/*
 * Holds a reference to the servingHost property of any HostServiceEntity, for use as an accessor.
 */
package fleet.plugins.devkit.frontend

import fleet.common.topology.HostServiceEntity

internal val servingHostProperty = HostServiceEntity<*>::servingHost
