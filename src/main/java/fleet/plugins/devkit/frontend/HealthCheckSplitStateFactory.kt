package fleet.plugins.devkit.frontend

import fleet.frontend.ui.db.durableState
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime
import noria.ui.components.split.SplitState

internal class HealthCheckSplitStateFactory(val healthCheckTab: HealthCheckTabEntity) : Function2<NoriaContext, SplitState, StateCell<SplitState>> {
    override fun invoke(stateWithDurableInit: NoriaContext, v: SplitState): StateCell<SplitState> {
        Runtime.enterScope(stateWithDurableInit, 42)
        val cell = stateWithDurableInit.durableState(
            healthCheckTab,
            "health-check-split-state-" + healthCheckTab.eid,
            HealthCheckSplitStateLambda(v)
        )
        Runtime.exitScope(stateWithDurableInit)
        return cell
    }
}
