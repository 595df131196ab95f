/*
 * Progress transformer that replaces title, message and subMessage with fixed placeholder text and
 * keeps every other BackendProgress field through copy.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.api.BackendProgress

internal object LoremProgressUpdate : (ChangeScope, BackendProgress) -> BackendProgress {

  /**
   * trimIndent drops the blank first and last lines and the shared indentation of each raw string,
   * so both texts start flush.
   */
  override fun invoke(changeScope: ChangeScope, progress: BackendProgress): BackendProgress = progress.copy(
    title = "Lorem ipsum dolor sit amet, consectetur adipiscing elit",
    message = """
      Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.
    """.trimIndent(),
    subMessage = """
      Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.
    """.trimIndent())
}
