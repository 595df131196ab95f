/*
 * Builds a presenter that requires internal mode, a window and a file manager, and passes the
 * window and file manager requirements to RevealFileCallback.
 */
package fleet.plugins.devkit.frontend

import fleet.frontend.actions.FleetDataKeys
import noria.model.ActionBuilder
import noria.model.CommonDataKeys
import noria.model.Presenter
import noria.ui.core.windowActionDataKey

internal object RevealFileActionBuilder : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder): Presenter {
    buildAction.required(FleetDataKeys.internalMode)
    val window = buildAction.required(windowActionDataKey)
    val fileManager = buildAction.required(CommonDataKeys.fileManagerActionDataKey)
    return buildAction.callback(RevealFileCallback(fileManager, window))
  }
}
