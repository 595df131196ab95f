// Stand-in for the host IDE's API (goto panel): a query panel that prints itself and takes its query from the host's input.
package fleet.frontend.ui.gotoPanel

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.HostInput
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.ui.layout.window.LocalWindowEntity
import fleet.kernel.Kernel
import fleet.kernel.plugins.ContributionScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import noria.NoriaContext
import noria.ReadScope
import noria.UiHost
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.ActionRegistry
import noria.model.Propagate
import noria.model.Trigger

/** What the panel does with the query. */
interface GotoProvider<T> {
  val initialQuery: String get() = ""
  fun confirm(actionContext: ActionContext, query: String): Result<T>
}

/** A provider that shows a description instead of a list of items. */
abstract class GotoProviderWithTextDescription<T> : GotoProvider<T> {
  abstract fun descriptionText(): String
}

interface GotoProviderFactory<T> {
  val ReadScope.placeholderText: String
  val useSelectionForInitialQuery: Boolean
  val name: String
  val plaqueText: String
  /** The trigger that opens the panel, besides the action with the provider's id. */
  val trigger: Trigger?

  fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<T>

  data class ID(val id: String)
}

/** Registers an action (id [id], trigger [GotoProviderFactory.trigger]) that opens the goto panel of [factory]. */
fun ContributionScope.gotoProvider(id: GotoProviderFactory.ID, factory: GotoProviderFactory<*>) {
  val registry = ActionRegistry.of(contributorScope.coroutineContext[Kernel]!!)
  registry.register(Action(ActionId(id.id), factory.name, factory.trigger) { scope, context ->
    showGotoPanel(factory, context, scope)
    Propagate.STOP
  })
}

/** Prints the panel, reads the query (an empty answer keeps the initial one) and prints what the provider answers. */
fun showGotoPanel(factory: GotoProviderFactory<*>, context: ActionContext, scope: CoroutineScope) {
  val window = context.get(FleetDataKeys.window) ?: lastFocusedWindow()
  var provider: GotoProvider<*>? = null
  var placeholder = ""
  UiHost(scope, mapOf(LocalWindowEntity to window)) {}.render { ui ->
    with(factory) {
      provider = ui.createProvider(context)
      placeholder = ui.placeholderText
    }
  }
  val p = provider!!
  val initial = p.initialQuery
  println("== ${factory.name} ==")
  if (p is GotoProviderWithTextDescription<*>) println(p.descriptionText())
  println("${factory.plaqueText}: ${initial.ifEmpty { "($placeholder)" }}")
  scope.launch {
    val query = HostInput.answer()?.trim().orEmpty().ifEmpty { initial }
    p.confirm(context, query).fold({ println(it) }, { println("Error: ${it.message}") })
  }
}
