/*
 * Draws each (project root, source set) pair as a default list cell labelled with the source set's
 * id string, with colors from itemCellColors for the row's options.
 */
package fleet.plugins.devkit.frontend

import fleet.api.ProjectRootId
import fleet.compose.theme.components.itemCellColors
import fleet.java.protocol.JvmSourceSet
import noria.NoriaContext
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.defaultListCell

internal object SourceSetListItemContent : (NoriaContext, Pair<ProjectRootId, JvmSourceSet>, ListItemOpts) -> Unit {
  override fun invoke(scope: NoriaContext, value: Pair<ProjectRootId, JvmSourceSet>, opts: ListItemOpts) {
    scope.defaultListCell(value.second.id.id, null, false, opts, { o ->
      itemCellColors(o)
    })
  }
}
