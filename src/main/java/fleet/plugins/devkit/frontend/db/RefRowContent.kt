/*
 * Renders a reference cell inside a row. When the referenced entity's type resolves to an
 * EntityType entity, it shows a database link and an 8 dp spacer; otherwise it shows multiline
 * fallback text with the raw id.
 */
package fleet.plugins.devkit.frontend.db

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.entityTypeIdent
import com.jetbrains.rhizomedb.lookupOne
import fleet.compose.theme.components.UiText
import fleet.compose.theme.text.NoriaParagraphStyle
import noria.ui.components.tree.TreeModel

internal class RefRowContent(
    private val typeEid: Int?,
    private val queryAPI: DB,
    private val eid: Int,
    private val treeModel: TreeModel<DatabaseViewTreeItem>,
) : (RowScope) -> Unit {
    override fun invoke(scope: RowScope) {
      run {
        if (typeEid != null) {
          val ident = queryAPI.entityTypeIdent(typeEid)!!
          // Looks up the entity whose EntityType ident equals this ident; its id becomes the type
          // id of the link item.
          val typeId = queryAPI.lookupOne(EntityType.ident.attr, ident)
          if (typeId != null) {
            scope.databaseLink(DatabaseViewTreeItem.Entity(typeId, eid, ident), treeModel)
            scope.Spacer(modifier = Modifier.width(8.dp))
            // Leaving the run block here means the fallback below is drawn only when no link was
            // shown. For example, a null typeEid and eid 42 give "ref to unknown entity 42".
            return@run
          }
        }
        scope.UiText(text = "ref to unknown entity $eid",
               paragraphStyle = NoriaParagraphStyle.multiline)
      }
    }
}
