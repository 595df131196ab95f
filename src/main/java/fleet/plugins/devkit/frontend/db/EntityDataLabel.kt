package fleet.plugins.devkit.frontend.db

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import noria.NoriaContext
import noria.impl.Runtime

internal class EntityDataLabel(private val ident1: String, private val entityId: Int) : Function1<NoriaContext, Unit> {
  override fun invoke(context: NoriaContext) {
    Runtime.enterScope(context, 420)
    context.UiText(
      "" + ident1 + " [" + entityId + "] (" + presentablePartition(entityId) + ")",
      style = TextStyleKeys.header2,
      paragraphStyle = NoriaParagraphStyle.multiline,
    )
    Runtime.exitScope(context)
  }
}
