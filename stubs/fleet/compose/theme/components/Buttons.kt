// Stand-in for the host IDE's API (buttons): each prints as [label] and answers "click".
package fleet.compose.theme.components

import fleet.frontend.icons.IconKey
import noria.NoriaContext
import noria.ui.events.HandlerScope

private fun NoriaContext.button(text: String, enabled: Boolean, onClick: (HandlerScope) -> Unit) {
  val node = child("button", text)
  if (enabled) node.actions["click"] = { onClick(HandlerScope) }
}

fun NoriaContext.Button(text: String, enabled: Boolean = true, onClick: (HandlerScope) -> Unit) = button(text, enabled, onClick)

fun NoriaContext.PrimaryButton(text: String, enabled: Boolean = true, onClick: (HandlerScope) -> Unit) = button(text, enabled, onClick)

fun NoriaContext.DangerousButton(text: String, enabled: Boolean = true, onClick: (HandlerScope) -> Unit) = button(text, enabled, onClick)

fun NoriaContext.LargeDangerousButton(text: String, enabled: Boolean = true, onClick: (HandlerScope) -> Unit) = button(text, enabled, onClick)

/** A button showing only an icon: prints the icon's name. */
fun NoriaContext.GhostButton(icon: IconKey, enabled: Boolean = true, onClick: (HandlerScope) -> Unit) = button(icon.name, enabled, onClick)

/** A button that stays pressed while [toggled]; the caller's label tells the state. */
fun NoriaContext.ToggleButton(text: String, toggled: Boolean, onClick: (HandlerScope) -> Unit) = button(text, true, onClick)
