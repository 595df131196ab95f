/*
 * Lists every DocumentEntity in the read scope as a tree item, in all() order.
 */
package fleet.plugins.devkit.frontend

import fleet.common.document.DocumentEntity
import noria.ReadScope
import noria.ui.components.tree.TreeItem

internal val DocumentTreeItems: ReadScope.() -> List<TreeItem<Any>> = {
    DocumentEntity.all().map(DocumentEntity::toTreeItem)
}
