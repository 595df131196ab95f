/*
 * Renders the right column of the back-references block: a "Referring" header, then one database
 * link per referring entity, in list order. The attribute name in each pair is ignored here,
 * because BackReferencesAttributeColumnContent renders it from the same list, so entry i in both
 * columns comes from the same pair.
 */
package fleet.plugins.devkit.frontend.db

import androidx.compose.foundation.layout.ColumnScope
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import noria.impl.Runtime
import noria.impl.enterScope
import noria.impl.exitScope
import noria.ui.components.tree.TreeModel

internal class BackReferencesColumnContent(
  private val list: List<Pair<String, DatabaseViewTreeItem.Entity>>,
  private val treeModel: TreeModel<DatabaseViewTreeItem>,
) : (ColumnScope) -> Unit {
  override fun invoke(c: ColumnScope) {
    Runtime.enterScope(c, 443)
    c.UiText("Referring", style = TextStyleKeys.header3)
    Runtime.exitScope(c)
    list.forEachIndexed { index, (_, it) ->
      // each link gets its own state scope, keyed by its position
      c.noriaState?.enterScope(index)
      Runtime.enterScope(c, 444)
      c.databaseLink(it, treeModel)
      Runtime.exitScope(c)
      c.noriaState?.exitScope()
    }
  }
}
