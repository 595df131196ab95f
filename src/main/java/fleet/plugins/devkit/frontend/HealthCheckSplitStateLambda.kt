package fleet.plugins.devkit.frontend

import noria.ui.components.split.SplitState

internal class HealthCheckSplitStateLambda(val v: SplitState) : Function0<SplitState> {
    override fun invoke(): SplitState {
        return v
    }
}
