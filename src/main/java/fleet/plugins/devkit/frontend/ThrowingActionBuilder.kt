/*
 * Builds a presenter whose callback is ThrowingCallback, with no data requirements declared.
 */
package fleet.plugins.devkit.frontend

import noria.model.ActionBuilder
import noria.model.Presenter

internal object ThrowingActionBuilder : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder): Presenter = buildAction.callback(ThrowingCallback)
}
