/*
 * Builds an action, enabled only when internal mode is present, that shows a file in the system
 * file manager. Its callback looks up the window's file path on the IO dispatcher and then asks
 * the file manager API to reveal it.
 */
package fleet.plugins.devkit.frontend

import fleet.frontend.actions.FleetDataKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import noria.model.ActionBuilder
import noria.model.CommonDataKeys
import noria.model.Presenter
import noria.ui.core.windowActionDataKey
import noria.windowManagement.extensions.revealFileInManager

internal object RevealFileAction : (ActionBuilder) -> Presenter {

  override fun invoke(buildAction: ActionBuilder): Presenter {
    buildAction.required(FleetDataKeys.internalMode)
    val window = buildAction.required(windowActionDataKey)
    val fileManagerApi = buildAction.required(CommonDataKeys.fileManagerActionDataKey)
    return buildAction.callback {
      coroutineScope.launch {
        val filePath = runInterruptible(Dispatchers.IO) { RevealFileLookup(window.value) }
        // A null lookup result throws here, inside the launched coroutine.
        fileManagerApi.value.revealFileInManager(filePath!!)
      }
    }
  }
}
