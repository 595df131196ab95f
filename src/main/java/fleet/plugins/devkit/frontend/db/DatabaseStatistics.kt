/*
 * Shows, for one filter over a kernel's database, how many entities of each entity type match and
 * how many bytes their datoms take when serialized as a durable snapshot, largest first. statsView
 * keeps the list in durable state, where null means it is being computed. A coroutine restarted on
 * each tick reads the database, builds the filter for the statistics type, calls snapshotStats and
 * stores the result. statisticTypes offers the two fixed types plus one per distinct storage key,
 * and snapshotSize turns datoms into a JSON byte count.
 */
package fleet.plugins.devkit.frontend.db

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.Datom
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.IndexQuery
import com.jetbrains.rhizomedb.Q
import com.jetbrains.rhizomedb.asOf
import com.jetbrains.rhizomedb.getOne
import com.jetbrains.rhizomedb.partition
import com.jetbrains.rhizomedb.queryIndex

import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.rememberCell
import fleet.compose.theme.components.GhostButton
import fleet.compose.theme.components.Spinner
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.launchRestart
import fleet.frontend.icons.IconKeys
import fleet.frontend.ui.db.durableState
import fleet.kernel.Durable
import fleet.kernel.DurableSnapshot
import fleet.kernel.Kernel
import fleet.kernel.StorageKey
import fleet.kernel.buildDurableSnapshot
import fleet.kernel.uidAttribute
import fleet.rpc.core.Serialization
import fleet.util.formatFileSize

import kotlin.coroutines.coroutineContext

import kotlinx.serialization.json.Json

import noria.NoriaContext
import noria.read
import noria.state
import noria.ui.components.tree.TreeModel
import noria.ui.withModifier

@Composable
fun NoriaContext.statsView(
  targetKernel: Kernel,
  statisticsType: DatabaseStatisticsType,
  treeModel: TreeModel<DatabaseViewTreeItem>,
  viewer: DatabaseViewerEntity,
) {
  // Because the state is durable and keyed by the type's presentation, a list computed earlier for
  // the same type is shown again rather than starting as null.
  val statsState = durableState(viewer, "database-statistics-${statisticsType.presentation}") {
    null as List<EntityStats>?
  }

  // Only serves as the restart key: each increment cancels and relaunches the computation below.
  val tick = state { 0 }
  // recomputes the statistics whenever tick changes
  launchRestart(tick.read()) {
    // The coroutine context must hold a Serialization, or `!!` throws before anything is computed.
    val serialization = coroutineContext[Serialization]!!
    // Reads the database value current at launch, so later changes appear only after a reload.
    targetKernel.dbState.value.asOf {
      val filter: DbContext<Q>.(Int) -> Boolean = when (statisticsType) {
        DatabaseStatisticsType.AllSharedEntities -> { _ -> true }
        // entities of the shared partition
        DatabaseStatisticsType.SharedPartitionEntities -> { eid -> partition(eid) == 2 }
        is DatabaseStatisticsType.DurableEntities -> { eid ->
          queryIndex(IndexQuery.Contains(eid, Durable.storageKeyAttr.attr, statisticsType.storageKey)) != null
        }
      }
      val stats = snapshotStats(serialization, filter).sortedByDescending(EntityStats::size)
      statsState.update { stats }
    }
  }

  Row {
    Spacer(Modifier.width(8.dp))
    Column {
      val stats = statsState.read()
      Row(verticalAlignment = Alignment.CenterVertically) {
        if (stats != null) {
          GhostButton(IconKeys.reload) {
            // Clearing the list before bumping tick swaps the reload button for the spinner and
            // hides the table until the relaunched job stores new results.
            statsState.update { null }
            tick.update { it + 1 }
          }
        } else {
          withModifier(Modifier.padding(horizontal = 2.dp)) {
            Spinner()
          }
        }
        Spacer(Modifier.width(8.dp))
        // The header total is the sum of all type sizes, or 0 while computing, so it reads as zero
        // bytes during a reload.
        UiText("${statisticsType.presentation} ${(stats?.sumOf(EntityStats::size)?.toLong() ?: 0L).formatFileSize()}", style = TextStyleKeys.header2)
      }
      Spacer(Modifier.height(8.dp))
      if (stats != null) {
        val tableModelCell = rememberCell {
          TableModel(
            listOf("Entity Type", "Count", "Size"),
            stats.map {
              listOf(
                DatabaseViewTreeItem.EntityType(it.typeEid, it.type),
                it.count,
                it.size.toLong().formatFileSize()
              )
            }
          )
        }

        // Header cells render as header text; entity type cells become links into the tree, and
        // counts and sizes render as plain text.
        CellConsumer(tableModelCell) { tableModel ->
          table(
            tableModel,
            { UiText(it, style = TextStyleKeys.header3) },
            { item ->
              when (item) {
                is DatabaseViewTreeItem.EntityType -> databaseLink(item, treeModel)
                else -> UiText(item.toString())
              }
            }
          )
        }
      }
    }
  }
}

fun statisticTypes(db: DB): List<DatabaseStatisticsType> {
  // The two fixed types always come first, followed by one durable type for each distinct storage
  // key found in the index.
  return listOf(DatabaseStatisticsType.AllSharedEntities, DatabaseStatisticsType.SharedPartitionEntities) + db.asOf {
    val attribute = Durable.storageKeyAttr.attr
    queryIndex(IndexQuery.Column(attribute))
      .map { (_, _, storageKey) -> storageKey as StorageKey }
      .distinct()
      .map { DatabaseStatisticsType.DurableEntities(it) }
  }
}

// per entity type: number of matching entities having a uid and the serialized size of their datoms
private fun DbContext<Q>.snapshotStats(serialization: Serialization, filter: DbContext<Q>.(Int) -> Boolean): List<EntityStats> {
  // Entities without a uid are skipped, and each type with no matching entity is dropped from the
  // result.
  val uidAttribute = uidAttribute()
  return queryIndex(IndexQuery.Column(EntityType.ident.attr)).map { entityTypeDatom ->
    val typeEid = entityTypeDatom.eid
    // This yields every datom of the matching entities, not their ids; for example, two entities
    // with three datoms each give six datoms here and a count of 2 after distinctBy.
    val entityEids = queryIndex(IndexQuery.LookupMany(Entity.type.attr, typeEid))
      .asSequence()
      .map { it.eid }
      .filter { eid -> getOne(eid, uidAttribute) != null }
      .filter { eid -> filter(this, eid) }
      .flatMap { eid -> queryIndex(IndexQuery.Entity(eid)) }

    val size = snapshotSize(serialization, entityEids)
    EntityStats(
      typeEid,
      entityTypeDatom.value.toString(),
      entityEids.distinctBy { it.eid }.count(),
      size
    )
  }.filter { it.count > 0 }
}

private fun DbContext<Q>.snapshotSize(serialization: Serialization, datoms: Sequence<Datom>): Int {
  // Structured map keys let maps with non-primitive keys encode, and encodeDefaults writes
  // default-valued fields, so they count toward the size.
  val json = Json {
    allowStructuredMapKeys = true
    encodeDefaults = true
  }
  val snapshot = buildDurableSnapshot(this, datoms, serialization, setOf())
  // The size is measured in UTF-8 bytes of the JSON text, not in characters.
  return json.encodeToString(DurableSnapshot.serializer(), snapshot).encodeToByteArray().size
}
