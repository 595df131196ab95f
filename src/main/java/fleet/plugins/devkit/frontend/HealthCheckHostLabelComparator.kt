/*
 * Orders hosts by label with compareValues, so hosts with a null label sort before any host that
 * has one.
 */
package fleet.plugins.devkit.frontend

import fleet.common.topology.HostEntity

class HealthCheckHostLabelComparator() : Comparator<HostEntity> {
    override fun compare(a: HostEntity, b: HostEntity): Int {
        return compareValues(a.label, b.label)
    }
}
