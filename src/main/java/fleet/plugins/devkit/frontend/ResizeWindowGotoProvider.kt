/*
 * Offers a goto-panel prompt that resizes the current window from a typed "width height" query.
 * The companion factory builds the provider from the window's current size, which seeds the
 * initial query. On confirm, a valid query triggers the ResizeWindow action with the new size
 * stored in the action context under NewSizeKey.
 */
package fleet.plugins.devkit.frontend

import androidx.compose.runtime.Composable

import fleet.frontend.layout.windowPosition
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.GotoProviderWithTextDescription
import fleet.frontend.ui.layout.window.LocalWindowEntity

import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.model.Trigger
import noria.model.performAction
import noria.windowManagement.api.Size

internal class ResizeWindowGotoProvider(private val oldSize: Size) : GotoProviderWithTextDescription<String>() {
  /**
   * matchEntire demands exactly two digit runs and one space, so signs, decimals or extra spaces
   * fail.
   */
  private val SIZE = Regex("(\\d+) (\\d+)")

  override val initialQuery: String
    get() = "${oldSize.width.toInt()} ${oldSize.height.toInt()}"

  override fun descriptionText() = "Enter new window size: [width] [height]"

  override fun confirm(actionContext: ActionContext, query: String): Result<String> {
    val matchResult = SIZE.matchEntire(query)
    return if (matchResult != null) {
      val width = matchResult.groups[1]!!.value.toFloat()
      val height = matchResult.groups[2]!!.value.toFloat()
      performAction(actionContext.put(NewSizeKey, Size(width, height)), CommonTrigger.ResizeWindow)
      Result.success("Resized")
    } else {
      // A malformed query still yields success, only with this message, and performs no action.
      Result.success("Incorrect size")
    }
  }

  internal companion object : GotoProviderFactory<String> {
    val ID = GotoProviderFactory.ID("resize-window")

    override val ReadScope.placeholderText: String
      get() = "width height"

    override val useSelectionForInitialQuery: Boolean
      get() = false

    @Composable
    override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<String> {
      return ResizeWindowGotoProvider(LocalWindowEntity.current.windowPosition.size)
    }

    override val name: String
      get() = "Resize Window"

    override val plaqueText: String
      get() = "New size"

    override val trigger: Trigger?
      get() = CommonTrigger.ShowResizeWindowDialog
  }
}
