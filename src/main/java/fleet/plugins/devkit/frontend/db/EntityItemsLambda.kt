/*
 * Queries the index for entities whose type attribute equals typeEid, pairs each with its title,
 * sorts the pairs and turns each into a leaf row drawn by TextItemDecorationLambda.
 */
package fleet.plugins.devkit.frontend.db

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.IndexQuery

import noria.ReadScope
import noria.ui.components.tree.TreeItem

// Lists all entities of the given type as tree items, sorted by title.
internal class EntityItemsLambda(private val db: DB, private val typeEid: Int, private val typeIdent: String) : (ReadScope) -> List<TreeItem<DatabaseViewTreeItem>> {
  override fun invoke(scope: ReadScope): List<TreeItem<DatabaseViewTreeItem>> {
      return db.queryIndex(IndexQuery.LookupMany(Entity.type.attr, typeEid)).map {
        val entity = DatabaseViewTreeItem.Entity(typeEid, it.eid, typeIdent)
        // The title is computed once per entity here, so sorting compares stored strings instead
        // of recomputing titles.
        entity to entity.entityTitle()
      }.sortedWith(EntityTitleComparator()).map { (entity, title) ->
        TreeItem(id = entity, value = entity, hasChildren = false, speedSearchText = title, content = TextItemDecorationLambda(title))
      }.toList()
    }
}
