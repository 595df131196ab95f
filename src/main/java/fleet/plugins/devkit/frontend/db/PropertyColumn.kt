package fleet.plugins.devkit.frontend.db

import androidx.compose.foundation.layout.ColumnScope
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import noria.NoriaContext
import noria.impl.enterScope
import noria.impl.exitScope

internal class PropertyColumn(
    private val list: List<Pair<String, DatabaseViewTreeItem.Entity>>,
) : (ColumnScope) -> Unit {
    override fun invoke(column: ColumnScope) {
      val context = column as NoriaContext
      context.UiText(text = "Property", style = TextStyleKeys.header3)
      list.forEach { propertyEntry ->
        // keyed scope so each property row keeps its own state
        context.noriaState?.enterScope(propertyEntry.first)
        context.UiText(text = propertyEntry.first)
        context.noriaState?.exitScope()
      }
    }
}
