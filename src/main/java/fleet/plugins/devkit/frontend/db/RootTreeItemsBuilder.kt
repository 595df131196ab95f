/*
 * Builds the top level of the database viewer tree from a DB snapshot: one row per statistic type,
 * one fixed query row, and one row per entity type registered in the ident column index. Entity
 * type rows get their children from EntityItemsLambda.
 */
package fleet.plugins.devkit.frontend.db

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.IndexQuery
import noria.ReadScope
import noria.ui.components.tree.TreeItem

internal class RootTreeItemsBuilder(private val db: DB) : (ReadScope) -> List<TreeItem<DatabaseViewTreeItem>> {

  override fun invoke(scope: ReadScope): List<TreeItem<DatabaseViewTreeItem>> {
    val query = DatabaseViewTreeItem.Query("Database Query")
    val queryItem = TreeItem(
      id = query,
      value = query,
      speedSearchText = query.presentation,
      content = QueryItemDecoration(query)
    )

    // Pairs each type's entity id with its ident, cast to String.
    val typeIdents = db.queryIndex(IndexQuery.Column(EntityType.ident.attr)).map { it.eid to it.value as String }.toList()

    // Statistics first, then the query item, then entity types sorted by ident with their instance counts
    return statisticTypes(db).map { statType ->
      val stats = DatabaseViewTreeItem.Stats(statType)
      TreeItem(
        id = stats,
        value = stats,
        speedSearchText = statType.presentation,
        content = RootTreeItemLambda(statType)
      )
    } + listOf(queryItem) + typeIdents.sortedBy { it.second }.map { (typeEid, typeIdent) ->
      val instanceCount = with(db) {
        // Counts the entities whose type attribute points at this type; a count of 0 makes the row
        // a leaf.
        queryIndex(
          IndexQuery.LookupMany(Entity.type.attr, typeEid)
        ).size
      }
      // For example, ident Foo with 3 instances shows as "Foo (3)", and this is also the row's
      // speed-search text.
      val typeIdentText = "${typeIdent} ($instanceCount)"
      val entityTypeItem = DatabaseViewTreeItem.EntityType(typeEid, typeIdent)

      TreeItem(
        id = entityTypeItem,
        speedSearchText = typeIdentText,
        value = entityTypeItem,
        hasChildren = instanceCount > 0,
        content = TypeIdentItemDecoration(typeIdentText),
        childrenProvider = EntityItemsLambda(db, typeEid, typeIdent)
      )
    }
  }
}
