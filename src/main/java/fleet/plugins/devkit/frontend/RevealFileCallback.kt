/*
 * Callback that finds a file with findFileToReveal on the IO dispatcher, then reveals it through
 * the required file manager.
 */
package fleet.plugins.devkit.frontend

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import noria.model.PerformScope
import noria.model.Requirement
import noria.windowManagement.api.FileManager
import noria.windowManagement.api.Window
import noria.windowManagement.extensions.revealFileInManager

internal class RevealFileCallback(
  private val fileManager: Requirement<FileManager>,
  private val window: Requirement<Window>
) : (PerformScope) -> Unit {
  override fun invoke(callback: PerformScope) {
    callback.coroutineScope.launch {
      // runInterruptible lets cancelling the launched coroutine interrupt the blocking lookup on
      // the IO thread.
      val fileToReveal = runInterruptible(Dispatchers.IO) {
        findFileToReveal(callback, window)
      }
      callback.getValue(fileManager).run {
        // A null lookup result throws NullPointerException inside the launched coroutine.
        revealFileInManager(fileToReveal!!)
      }
    }
  }

}
