/*
 * Renders one table value by its runtime type. A String becomes multiline text, and a Datom
 * becomes either a reference row or text from valueToString. Any other value draws nothing.
 */
package fleet.plugins.devkit.frontend.db

import androidx.compose.foundation.layout.Row
import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.Datom
import com.jetbrains.rhizomedb.entityType
import fleet.compose.theme.components.UiText
import fleet.compose.theme.text.NoriaParagraphStyle
import noria.NoriaContext
import noria.ui.components.tree.TreeModel

internal class TableCellContent(
    private val queryAPI: DB,
    private val treeModel: TreeModel<DatabaseViewTreeItem>,
) : (NoriaContext, Any) -> Unit {
    override fun invoke(table: NoriaContext, item: Any) {
        return when (item) {
            is String -> {
                table.UiText(text = item, paragraphStyle = NoriaParagraphStyle.multiline)
            }
            is Datom -> {
                if (item.attr.schema.isRef) {
                    // A reference attribute's value is taken as the referenced entity id; a value
                    // that is not an Int throws ClassCastException here.
                    val eid = item.value as Int
                    // May be null; RefRowContent then draws the unknown-entity fallback text.
                    val typeEID = queryAPI.entityType(eid)
                    table.Row(content =
                        RefRowContent(typeEid = typeEID, queryAPI = queryAPI, eid = eid, treeModel = treeModel))
                } else {
                    table.UiText(text = valueToString(item.value), paragraphStyle = NoriaParagraphStyle.multiline)
                }
            }
            else -> {
            }
        }
    }
}
