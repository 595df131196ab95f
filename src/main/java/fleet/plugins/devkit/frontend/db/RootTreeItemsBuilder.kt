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
      key = query,
      value = query,
      name = query.presentation,
      decoration = QueryItemDecoration(query)
    )

    val typeIdents = db.queryIndex(IndexQuery.Column(EntityType.ident.attr)).map { it.eid to it.value as String }.toList()

    // Statistics first, then the query item, then entity types sorted by ident with their instance counts
    return statisticTypes(db).map { statType ->
      val stats = DatabaseViewTreeItem.Stats(statType)
      TreeItem(
        key = stats,
        value = stats,
        name = statType.presentation,
        decoration = StatisticTypeDecoration(statType)
      )
    } + listOf(queryItem) + typeIdents.sortedBy { it.second }.map { (typeEid, typeIdent) ->
      val instanceCount = with(db) {
        queryIndex(
          IndexQuery.LookupMany(Entity.type.attr, typeEid)
        ).size
      }
      val typeIdentText = "${typeIdent} ($instanceCount)"
      val entityTypeItem = DatabaseViewTreeItem.EntityType(typeEid, typeIdent)

      TreeItem(
        key = entityTypeItem,
        name = typeIdentText,
        value = entityTypeItem,
        hasChildren = instanceCount > 0,
        decoration = TypeIdentItemDecoration(typeIdentText),
        onClick = EntityTypeSelection(db, typeEid, typeIdent)
      )
    }
  }
}
