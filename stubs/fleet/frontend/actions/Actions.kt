// Stand-in for the host IDE's API (frontend actions): data keys, internal actions and action contributions.
package fleet.frontend.actions

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.editor.EditorEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.navigation.DefaultLocationBuilder
import fleet.kernel.Kernel
import fleet.kernel.plugins.ContributionScope
import noria.model.Action
import noria.model.ActionBuilder
import noria.model.ActionContext
import noria.model.DataKey
import noria.model.Presenter
import noria.model.Propagate
import noria.model.ActionRegistry

object FleetDataKeys {
  val window = DataKey<WindowEntity>("window")
  val editor = DataKey<EditorEntity>("editor")
  /** Present (as Unit) only in internal mode. */
  val internalMode = DataKey<Unit>("internalMode")
}

val ActionContext.editorEntity: EditorEntity? get() = get(FleetDataKeys.editor)

/** An action offered only in internal mode. */
class InternalAction(action: Action) : Action(action.id, action.title, action.trigger, { scope, context ->
  if (context.get(FleetDataKeys.internalMode) == null) {
    println("Action ${action.id} is internal: not available outside internal mode")
    Propagate.CONTINUE
  }
  else action.perform(scope, context)
}) {
  override val isInternal: Boolean get() = true
}

/** Registers the actions in the kernel of the contributing plug-in. */
fun ContributionScope.actions(vararg actions: Action) {
  val registry = ActionRegistry.of(contributorScope.coroutineContext[Kernel]!!)
  actions.forEach { registry.register(it) }
}

/** The scope of an intent callback: it runs inside a change of the database. */
class PerformChangeScope(val change: ChangeScope, val actionContext: ActionContext) : ChangeScope by change

/** A callback that runs inside a change. */
fun ActionBuilder.intentCallback(f: (PerformChangeScope) -> Unit): Presenter =
  callback { actionContext.kernel.changeSync { f(PerformChangeScope(this, actionContext)) } }

/** Marks a view type's location as internal: its actions are internal ones. */
fun DefaultLocationBuilder<*>.`internal`() {
  internal = true
}
