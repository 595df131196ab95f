package fleet.plugins.devkit.frontend

import kotlin.jvm.functions.Function0
import noria.model.components.TreeState

internal object HealthCheckEmptyTreeState : Function0<TreeState> {
    override fun invoke(): TreeState {
        return TreeState()
    }
}
