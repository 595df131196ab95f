package fleet.plugins.devkit.frontend

import fleet.frontend.actions.FleetDataKeys
import noria.model.Action
import noria.model.ActionId
import noria.model.CommonTrigger
import noria.model.DataKey
import noria.model.buildAction
import noria.windowManagement.api.Size

/** The new size of the window, put in the action context for the actions of [CommonTrigger.ResizeWindow]. */
internal val NewSizeKey = DataKey<Size>("newWindowSize")

/** Handles [CommonTrigger.ResizeWindow]: sets the size of the window to the one [NewSizeKey] carries. */
internal val ResizeWindowAction: Action = buildAction(ActionId("resize-window-to-size"), "Resize Window to Size", CommonTrigger.ResizeWindow) {
  val window = required(FleetDataKeys.window)
  val newSize = required(NewSizeKey)
  callback {
    actionContext.kernel.changeSync {
      window.value.size = newSize.value
    }
  }
}
