/*
 * Creates the split-state cell for a health check tab through durableState. The cell is stored
 * under a key built from the tab's eid, so eid 42 gives "health-check-split-state-42". The given
 * initial state is wrapped in HealthCheckSplitStateLambda as the value supplier.
 */
package fleet.plugins.devkit.frontend

import fleet.frontend.ui.db.durableState
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime
import noria.ui.components.split.SplitState

internal class HealthCheckSplitStateFactory(val healthCheckTab: HealthCheckTabEntity) : (NoriaContext, SplitState) -> StateCell<SplitState> {
    override fun invoke(context: NoriaContext, initial: SplitState): StateCell<SplitState> {
        Runtime.enterScope(context, 42)
        // The eid in the key keeps each tab's split state separate from every other tab's.
        val cell = context.durableState(
            healthCheckTab,
            "health-check-split-state-" + healthCheckTab.eid,
            HealthCheckSplitStateLambda(initial)
        )
        Runtime.exitScope(context)
        return cell
    }
}
