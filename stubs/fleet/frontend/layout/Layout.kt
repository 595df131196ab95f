// Stand-in for the host IDE's API (layout): windows, tool positions, alert dialogs answered from the host's input.
package fleet.frontend.layout

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.navigation.ViewEntity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import noria.ui.core.AlertDialogAction
import noria.windowManagement.api.Size
import noria.windowManagement.api.Window

enum class ToolPosition { Editor, BottomPanel }

/** A window of the frontend; the host creates one with `new(WindowEntity::class) { title = ..; size = .. }`. */
interface WindowEntity : Entity {
  var title: String
  var size: Size

  companion object : EntityType<WindowEntity>(WindowEntity::class)
}

data class WindowPosition(val size: Size)

val WindowEntity.windowPosition: WindowPosition get() = WindowPosition(size)

/** The desktop window showing a [WindowEntity]. */
class EntityWindow(val entity: WindowEntity) : Window {
  override val title: String get() = entity.title
  override val size: Size get() = entity.size
}

/** The window used last: the stand-in takes the newest one. */
fun lastFocusedWindow(): WindowEntity? = byEntityType(WindowEntity::class).maxByOrNull { it.eid }

/** Where a view is shown. */
data class ShowOpts(val window: WindowEntity? = null)

/** Where dialogs and the goto panel take their answer: by default the next line of standard input. */
object HostInput {
  var answer: suspend () -> String? = { withContext(Dispatchers.IO) { readlnOrNull() } }

  @Volatile
  private var pending: CompletableDeferred<String?>? = null

  /** True while a dialog waits for its answer. */
  val isWaiting: Boolean get() = pending != null

  /** Makes answers come from [offer]: the host's command loop hands its next line over. */
  fun answerFromHostLoop() {
    answer = { CompletableDeferred<String?>().also { pending = it }.await() }
  }

  /** Gives [line] to the waiting dialog; false when none waits. */
  fun offer(line: String?): Boolean {
    val p = pending ?: return false
    pending = null
    return p.complete(line)
  }
}

/**
 * Prints the dialog and its actions, and returns the action the answer names (its number or title);
 * an answer naming none gives the cancel action, or the last one.
 */
suspend fun showAlertDialog(title: String, text: String, window: WindowEntity?, vararg actions: AlertDialogAction): AlertDialogAction {
  println("== $title ==")
  println(text)
  actions.forEachIndexed { i, a -> println("  ${i + 1}. [${a.title}]") }
  print("Answer (number or title): ")
  val answer = HostInput.answer()?.trim().orEmpty()
  return actions.firstOrNull { it.title.equals(answer, ignoreCase = true) }
         ?: answer.toIntOrNull()?.let { actions.getOrNull(it - 1) }
         ?: actions.firstOrNull { it is AlertDialogAction.Cancel }
         ?: actions.last()
}

/** Inside a change: adds the view's current location to its history, or replaces the last entry. */
fun ViewEntity.addToNavigationHistory(change: ChangeScope, replace: Boolean) = handle.record(replace)
