/*
 * Builds the detail view for one database entity: a selectable id and type block, a Delete button,
 * the entity's attribute table, and optionally the entities that refer to it. The Delete button
 * does not block the click; it launches a coroutine in the plugin scope, which retracts the entity
 * inside a change transaction. Back references are queried from queryAPI each time the view
 * renders, by finding datoms whose value is this entity id. Their section is drawn only when at
 * least one datom maps to a typed entity.
 */
package fleet.plugins.devkit.frontend.db

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.mapNotNull
import com.jetbrains.rhizomedb.q
import com.jetbrains.rhizomedb.retractEntity
import com.jetbrains.rhizomedb.toList
import fleet.compose.foundation.text.selection.NoriaSelectionContainer
import fleet.compose.runtime.ComposeCell
import fleet.compose.theme.components.LargeDangerousButton
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.frontend.LocalPluginScope
import fleet.kernel.change
import kotlinx.coroutines.launch
import noria.impl.Runtime
import noria.ui.components.tree.TreeModel

internal class EntityDataViewContent(
  private val ident: String,
  private val entityId: Int,
  private val modelCell: ComposeCell<TableModel<String, Any>>,
  private val queryAPI: DB,
  private val treeModel: TreeModel<DatabaseViewTreeItem>,
  private val showBackReferences: Boolean,
) : (ColumnScope) -> Unit {
  override fun invoke(c: ColumnScope) {
    Runtime.enterScope(c, 421)
    c.NoriaSelectionContainer(
      content = Runtime.closure(arrayOf(ident, entityId)) {
        Row {
          UiText("Id:")
          UiText(entityId.toString())
        }
        Row {
          UiText("Type:")
          UiText(ident)
        }
      },
    )
    Runtime.exitScope(c)
    Runtime.enterScope(c, 422)
    c.Spacer(Modifier.height(8.dp))
    Runtime.exitScope(c)
    // The plugin scope is read here, outside the click closure, so the handler captures it as a
    // plain value.
    val pluginScope = c.getCurrent(LocalPluginScope)

    Runtime.enterScope(c, 423)
    c.LargeDangerousButton(
      text = "Delete",
      onClick = Runtime.closure(arrayOf(pluginScope, entityId)) {
        pluginScope.launch {
          change {
            retractEntity(entityId)
          }
        }
      },
    )
    Runtime.exitScope(c)
    Runtime.enterScope(c, 424)
    c.Spacer(Modifier.height(8.dp))
    Runtime.exitScope(c)
    Runtime.enterScope(c, 435)
    c.NoriaSelectionContainer(
      content = Runtime.closure(arrayOf(modelCell, queryAPI, treeModel)) {
        // TableContainer is built and then invoked at once, with the selection container's scope
        // as its receiver.
        TableContainer(modelCell, queryAPI, treeModel)(this)
      },
    )
    Runtime.exitScope(c)
    if (showBackReferences) {
      // datoms whose value is this entity, i.e. the entities referring to it
      val backReferences = queryAPI.q(null, null, entityId).mapNotNull(BackReferenceEntityMapper(queryAPI)).toList()
      // Datoms whose entity has no type or no type ident are dropped by the mapper, so this list
      // can be empty even when referring datoms exist.
      if (backReferences.isNotEmpty()) {
        Runtime.enterScope(c, 436)
        c.Spacer(Modifier.width(24.dp))
        Runtime.exitScope(c)
        Runtime.enterScope(c, 437)
        c.UiText("Back references", style = TextStyleKeys.header2)
        Runtime.exitScope(c)
        Runtime.enterScope(c, 438)
        c.Spacer(Modifier.width(16.dp))
        Runtime.exitScope(c)
        Runtime.enterScope(c, 446)
        c.Row(
          Modifier.fillMaxWidth(),
          Arrangement.SpaceBetween,
          content = Runtime.closure(arrayOf(backReferences, treeModel), BackReferencesRowContent(backReferences, treeModel)),
        )
        Runtime.exitScope(c)
      }
    }
    // This trailing spacer is drawn whether or not the back-references section was shown.
    Runtime.enterScope(c, 447)
    c.Spacer(Modifier.width(12.dp))
    Runtime.exitScope(c)
  }
}
