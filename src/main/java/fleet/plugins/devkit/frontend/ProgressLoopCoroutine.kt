/*
 * Sets placeholder text, then moves the fraction from 0.0 to 0.9 in ten steps ten seconds apart,
 * never reaching 1.0.
 */
package fleet.plugins.devkit.frontend

import fleet.common.SimpleProgressProvider
import kotlinx.coroutines.delay

internal suspend fun runProgressLoop(provider: SimpleProgressProvider) {
  provider.update(LoremProgressUpdate)
  for (progressIndex in 0 until 10) {
    provider.update(ProgressFractionUpdate(progressIndex))
    delay(10_000)
  }
}
