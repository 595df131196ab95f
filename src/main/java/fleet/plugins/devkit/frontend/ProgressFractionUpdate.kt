/*
 * Sets a progress fraction from a step index in tenths: index 3 gives 0.3, and index 9 gives 0.9.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.api.BackendProgress

internal class ProgressFractionUpdate(val progressIndex: Int) : (ChangeScope, BackendProgress) -> BackendProgress {
  override fun invoke(scope: ChangeScope, progress: BackendProgress): BackendProgress = progress.copy(
    fraction = progressIndex / 10.0
  )
}
