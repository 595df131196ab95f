/*
 * Builds the Property column: a header3 title, then one text line per pair showing the pair's
 * first element, the property name.
 */
package fleet.plugins.devkit.frontend.db

import androidx.compose.foundation.layout.ColumnScope
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import noria.impl.enterScope
import noria.impl.exitScope

internal class PropertyColumn(
    private val list: List<Pair<String, DatabaseViewTreeItem.Entity>>,
) : (ColumnScope) -> Unit {
    override fun invoke(column: ColumnScope) {
      column.UiText(text = "Property", style = TextStyleKeys.header3)
      list.forEach { propertyEntry ->
        // keyed scope so each property row keeps its own state
        column.noriaState?.enterScope(propertyEntry.first)
        column.UiText(text = propertyEntry.first)
        // Pairs with the enterScope above; when noriaState is null both calls are skipped and rows
        // render without keys.
        column.noriaState?.exitScope()
      }
    }
}
