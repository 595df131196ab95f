/*
 * Works as a factory that returns a new, empty TreeState on every call.
 */
package fleet.plugins.devkit.frontend

import noria.model.components.TreeState

internal object HealthCheckEmptyTreeState : () -> TreeState {
    override fun invoke(): TreeState {
        return TreeState()
    }
}
