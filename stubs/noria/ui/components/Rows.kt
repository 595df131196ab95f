// Stand-in for the host IDE's API (components): the text rows that trees and lists print.
package noria.ui.components

import noria.NoriaContext
import noria.UiNode

/** The texts of the node and its descendants on one line. */
internal fun UiNode.flatText(): String =
  (listOf(text) + children.map { it.flatText() }).filter { it.isNotBlank() }.joinToString(" ") { it.trim() }

/**
 * Renders [content] into a new row node and prints it on one line: [prefix], its text and [suffix].
 * Commands name the row by its text alone. Returns null (and drops the row) when the content shows no text.
 */
internal fun NoriaContext.textRow(kind: String, prefix: String, suffix: String, content: NoriaContext.() -> Unit): UiNode? {
  val row = child(kind, "", content)
  val text = row.flatText()
  row.children.clear()
  if (text.isEmpty()) {
    node.children.remove(row)
    return null
  }
  row.label = text
  row.text = prefix + text + suffix
  return row
}
