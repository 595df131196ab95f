// Stand-in for the host IDE's API (UI events): the scope click handlers run in.
package noria.ui.events

import noria.model.ActionContext

/** What a click handler is given: the action context it was clicked in, when the host knows it. */
open class HandlerScope(private val context: ActionContext? = null) {
  val actionContext: ActionContext get() = context ?: error("no action context for this click")

  /** The scope of clicks in views, which have no action context of their own. */
  companion object Default : HandlerScope()
}
