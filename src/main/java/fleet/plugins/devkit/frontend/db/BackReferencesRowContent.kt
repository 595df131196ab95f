/*
 * Lays out back references as two columns separated by a 4 dp spacer, with attribute names on the
 * left and links to the referring entities on the right. Both columns are built from the same list
 * and use the same 4 dp vertical spacing, so the attribute at position i belongs to the entity
 * link at position i. Each column's content is passed through Runtime.closure together with the
 * values it captures.
 */
package fleet.plugins.devkit.frontend.db

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText
import noria.impl.Runtime
import noria.impl.enterScope
import noria.impl.exitScope
import noria.ui.components.tree.TreeModel

internal class BackReferencesRowContent(
  private val list: List<Pair<String, DatabaseViewTreeItem.Entity>>,
  private val treeModel: TreeModel<DatabaseViewTreeItem>,
) : (RowScope) -> Unit {
  override fun invoke(r: RowScope) {
    Runtime.enterScope(r, 441)
    r.Column(
      verticalArrangement = Arrangement.spacedBy(4.dp),
      content = Runtime.closure(arrayOf(list), BackReferencesAttributeColumnContent(list)),
    )
    Runtime.exitScope(r)
    Runtime.enterScope(r, 442)
    r.Spacer(Modifier.width(4.dp))
    Runtime.exitScope(r)
    Runtime.enterScope(r, 445)
    r.Column(
      verticalArrangement = Arrangement.spacedBy(4.dp),
      content = Runtime.closure(arrayOf(list, treeModel), BackReferencesColumnContent(list, treeModel)),
    )
    Runtime.exitScope(r)
  }
}

/**
 * Left column: one text per pair showing only the attribute name. Each text gets its own state
 * scope keyed by its index, as the entity links in BackReferencesColumnContent do.
 */
internal class BackReferencesAttributeColumnContent(
  private val list: List<Pair<String, DatabaseViewTreeItem.Entity>>,
) : (ColumnScope) -> Unit {
  override fun invoke(c: ColumnScope) {
    list.forEachIndexed { index, (linkName, _) ->
      c.noriaState?.enterScope(index)
      Runtime.enterScope(c, 440)
      c.UiText(linkName)
      Runtime.exitScope(c)
      c.noriaState?.exitScope()
    }
  }
}
