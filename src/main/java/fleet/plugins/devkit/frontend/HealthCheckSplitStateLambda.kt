/*
 * Returns the captured SplitState unchanged on every call, supplying durableState's initial value.
 */
package fleet.plugins.devkit.frontend

import noria.ui.components.split.SplitState

internal class HealthCheckSplitStateLambda(val splitState: SplitState) : () -> SplitState {
    override fun invoke(): SplitState {
        return splitState
    }
}
