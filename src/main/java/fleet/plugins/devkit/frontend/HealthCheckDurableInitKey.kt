/*
 * Open-map key holding a SplitState within the shared initial values domain.
 */
package fleet.plugins.devkit.frontend

import fleet.frontend.ui.db.SharedInitialValuesDomain
import fleet.util.openmap.Key
import noria.ui.components.split.SplitState

internal object HealthCheckDurableInitKey : Key<SplitState, SharedInitialValuesDomain>
