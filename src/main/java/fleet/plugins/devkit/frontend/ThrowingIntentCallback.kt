/*
 * Intent callback that throws a Throwable synchronously every time it is invoked.
 */
package fleet.plugins.devkit.frontend

import fleet.frontend.actions.PerformChangeScope

internal object ThrowingIntentCallback : (PerformChangeScope) -> Unit {
  override fun invoke(intentCallback: PerformChangeScope) {
    throw Throwable("This is exception message")
  }
}
