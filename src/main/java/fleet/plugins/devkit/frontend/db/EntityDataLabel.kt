/*
 * Renders an entity's header as multiline header2 text that shows its ident, its id and that id's
 * partition.
 */
package fleet.plugins.devkit.frontend.db

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import noria.NoriaContext
import noria.impl.Runtime

internal class EntityDataLabel(private val ident: String, private val entityId: Int) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    Runtime.enterScope(context, 420)
    // For ident "user" and id 42, the text reads user [42] (p), where p is the result of
    // presentablePartition(42).
    context.UiText(
      "" + ident + " [" + entityId + "] (" + presentablePartition(entityId) + ")",
      style = TextStyleKeys.header2,
      paragraphStyle = NoriaParagraphStyle.multiline,
    )
    Runtime.exitScope(context)
  }
}
