// Stand-in for the host IDE's API (links): a link prints as `<text>` and answers "click".
package noria.ui.text

import noria.NoriaContext
import noria.ui.events.HandlerScope

fun NoriaContext.Link(text: String, onClick: HandlerScope.() -> Unit) {
  child("link", text).actions["click"] = { HandlerScope.onClick() }
}
