/*
 * Registers two database viewer view types and renders each viewer as a tree over a kernel's
 * database, with detail views for entities, entity types and generic tables. Every view first
 * creates a DatabaseViewerEntity that holds the kernel, the tree state and the current item.
 * viewerComponent builds the tree model from the kernel's db state and writes tree state back into
 * that entity. It also records each cursor move as the current item. Links select tree items by
 * the path from toTreePath, so clicking one in a detail view moves the tree cursor.
 */
package fleet.plugins.devkit.frontend.db

import andel.text.Text

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.IndexQuery
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.asOf
import com.jetbrains.rhizomedb.Presentable
import com.jetbrains.rhizomedb.displayAttribute
import com.jetbrains.rhizomedb.entity
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.partition

import fleet.compose.foundation.defaultFocusOnEnter
import fleet.compose.runtime.rememberCell
import fleet.compose.theme.theme
import fleet.compose.theme.stateFlowCell
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.LocalPluginScope
import fleet.frontend.navigation.View
import fleet.frontend.navigation.ViewTypeBuilder
import fleet.frontend.navigation.viewType
import fleet.frontend.ui.db.dbCell
import fleet.kernel.Kernel
import fleet.kernel.change
import fleet.kernel.changeAsync
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.navigation.common.api.ViewTypeId

import kotlin.reflect.KClass

import kotlinx.collections.immutable.persistentHashSetOf

import noria.NoriaContext
import noria.memo
import noria.scope
import noria.model.components.TreePath
import noria.model.components.TreeState
import noria.ui.withModifier
import noria.ui.components.list.SpeedSearchOptions
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeModel
import noria.ui.components.tree.TreeViewOptions
import noria.ui.components.tree.onTreeCursorChange
import noria.ui.components.tree.treeModel
import noria.ui.text.Link

/**
 * Viewer state kept as an entity: the kernel being inspected, the tree's state, and the item under
 * the cursor, which is nullable.
 */
interface DatabaseViewerEntity : LegacyEntity {
  var kernel: Kernel
  var treeState: TreeState
  var currentItem: DatabaseViewTreeItem?
}

/**
 * Both view types use the same location serializer and differ only in the view type they build.
 */
fun ContributionScope.databaseViewer() {
  viewType(ViewTypeId("frontendDbViewer"), DatabaseViewerLocation.serializer()) {
    DatabaseViewerViewType(this)
  }
  viewType(ViewTypeId("workspaceDbViewer"), DatabaseViewerLocation.serializer()) {
    WorkspaceDatabaseViewType(this)
  }
}

internal suspend fun ViewTypeBuilder<DatabaseViewerLocation>.databaseView(kernel: Kernel, location: DatabaseViewerLocation): View<DatabaseViewerLocation> {
  // The viewer entity is created in a change transaction before the View exists, so navigation and
  // the renderer receive an entity that is already stored.
  val view = change { new(DatabaseViewerEntity::class, DatabaseViewerEntityInit(kernel)) }
  return View(view) {
    currentLocation(CurrentLocation(location, view))
    navigationSupport(NavigationFactory(view))

    Renderer {
      viewerComponent(view)
    }
  }
}

@Composable
internal fun NoriaContext.viewerComponent(viewer: DatabaseViewerEntity) {

  val pluginScope: PluginScope = LocalPluginScope.current
  val targetKernel = viewer.kernel
  val dbState = stateFlowCell(targetKernel.dbState)
  // Tree state is read from and written to the viewer entity. Once the entity no longer exists,
  // reads fall back to an empty state and writes are dropped, so rendering after deletion does not
  // fail.
  val treeState = dbCell({ if (exists(viewer)) viewer.treeState else TreeState(null, persistentHashSetOf()) }) { if (exists(viewer)) viewer.treeState = it }
  // The memoized model reads the db state cell, so the root children are built from the current
  // database snapshot.
  val model = memo {
    val root = createRootTreeItem(read(dbState))
    treeModel<DatabaseViewTreeItem>(
      root,
      TreeViewOptions(speedSearchOptions = SpeedSearchOptions.Default()),
      treeState,
    )
  }

  // Cursor moves are applied to the viewer entity asynchronously through the plugin scope, outside
  // the render pass.
  onTreeCursorChange(model) { cursor ->
    pluginScope.changeAsync(ViewerItemChange(viewer, cursor))
  }

  withModifier(Modifier.background(theme[ThemeKeys.toolBackground])) {
    // remember keeps one focus requester across recompositions, and entering the column moves
    // focus to the main/detail area.
    val databaseMainDetailFocusRequester = remember { FocusRequester() }
    Column(Modifier.defaultFocusOnEnter(databaseMainDetailFocusRequester).fillMaxWidth(), fillMaxSize = true) {
      DatabaseMainDetailColumn(viewer, model, databaseMainDetailFocusRequester, dbState, targetKernel)(this)
    }
  }
}

/**
 * The root has empty content, cannot be selected and starts expanded; its children come from
 * RootTreeItemsBuilder over the given snapshot.
 */
private fun createRootTreeItem(db: DB): TreeItem<DatabaseViewTreeItem> =
  TreeItem(
    id = Unit,
    value = DatabaseViewTreeItem.Root,
    hasChildren = true,
    initiallyExpanded = true,
    isSelectable = false,
    childrenProvider = RootTreeItemsBuilder(db),
    content = { _, _ -> },
  )

internal fun DatabaseViewTreeItem.Entity.entityTitle(): String =
  (entity(entityId) as? Presentable)?.presentableText ?: (ident + "#" + entityId)

// Entities sit under their entity type; every other item sits directly under the root.
internal fun DatabaseViewTreeItem.toTreePath(): TreePath =
  when (this) {
    DatabaseViewTreeItem.Root -> TreePath(Unit, null)
    is DatabaseViewTreeItem.Entity -> TreePath(this, TreePath(DatabaseViewTreeItem.EntityType(identId, ident), TreePath(Unit, null)))
    is DatabaseViewTreeItem.EntityType -> TreePath(this, TreePath(Unit, null))
    is DatabaseViewTreeItem.Stats -> TreePath(this, TreePath(Unit, null))
    is DatabaseViewTreeItem.Query -> TreePath(this, TreePath(Unit, null))
  }

internal fun presentablePartition(eid: Int): String {
  val part = partition(eid)
  // Partitions 0 to 4 have fixed names; any other number shows as "partition N".
  return when (part) {
    0 -> "schema partition"
    1 -> "common partition"
    2 -> "shared partition"
    3 -> "frontend partition"
    4 -> "workspace partition"
    else -> "partition $part"
  }
}

@Composable
fun NoriaContext.databaseLink(item: DatabaseViewTreeItem, treeModel: TreeModel<DatabaseViewTreeItem>) {
  val title = when (item) {
    is DatabaseViewTreeItem.Entity -> item.entityTitle()
    is DatabaseViewTreeItem.EntityType -> item.ident
    is DatabaseViewTreeItem.Stats -> item.statisticsType.presentation
    is DatabaseViewTreeItem.Query -> item.presentation
    // The root has no link target, so asking for one throws.
    DatabaseViewTreeItem.Root -> error("cannot build link to root")
  }
  Link(title) {
    // A click selects the item's tree path and scrolls it into view.
    treeModel.select(item.toTreePath(), scrollToVisible = true)
  }
}

@Composable
private fun NoriaContext.entityDataView(
  entityId: Int,
  ownerIdent: String,
  showBackReferences: Boolean,
  treeModel: TreeModel<DatabaseViewTreeItem>,
  queryAPI: DB,
) {
  // The rows are built once for the remembered cell. They hold every datom of the entity except
  // its type attribute, each as the attribute's display name and the datom, sorted by that name.
  val modelCell = rememberCell {
    TableModel(
      header = listOf("Property", "Value"),
      data = queryAPI.queryIndex(IndexQuery.Entity(entityId))
        .filterNot { it.attr == Entity.type.attr }
        .map { datom -> listOf(displayAttribute(queryAPI, datom.attr), datom) }
        .sortedBy { it.first() as String }
    )
  }

  Row {
    Spacer(Modifier.width(8.dp))
    Column {
      EntityDataLabel(ownerIdent, entityId)(this)
      EntityDataViewContent(ownerIdent, entityId, modelCell, queryAPI, treeModel, showBackReferences)(this)
    }
  }
}

@Composable
internal fun NoriaContext.entityDataView(entity: DatabaseViewTreeItem.Entity, treeModel: TreeModel<DatabaseViewTreeItem>, queryAPI: DB) {
  entityDataView(
    entityId = entity.entityId,
    ownerIdent = entity.ident,
    showBackReferences = true,
    treeModel = treeModel,
    queryAPI = queryAPI,
  )
}

// An entity type: its label, then its entities by title, each a link that selects it.
// The selected type is null while none is chosen; no caller asks for the chooser yet, so [chooserVisible] is not read.
@Composable
internal fun NoriaContext.entityDataView(
  selectedType: Int?,
  selectedTypeName: String,
  chooserVisible: Boolean,
  treeModel: TreeModel<DatabaseViewTreeItem>,
  db: DB,
) {
  if (selectedType == null) return
  // Finds every entity whose type attribute equals the selected type and pairs each with its
  // title, read against this db. The pairs are then sorted with EntityTitleComparator.
  val entities = db.queryIndex(IndexQuery.LookupMany(Entity.type.attr, selectedType)).map {
    val entity = DatabaseViewTreeItem.Entity(selectedType, it.eid, selectedTypeName)
    entity to db.asOf { entity.entityTitle() }
  }.sortedWith(EntityTitleComparator())

  Row {
    Spacer(Modifier.width(8.dp))
    Column {
      EntityDataLabel(selectedTypeName, selectedType)(this)
      entities.forEachIndexed { index, (entity, _) ->
        // each link gets its own state scope, keyed by its position
        scope(index) {
          databaseLink(entity, treeModel)
        }
      }
    }
  }
}

internal fun valueToString(value: Any): String = when (value) {
  is Text -> {
    val originalSize = value.charsCount()
    // Text is cut to at most 40 chars and quoted, with an ellipsis when it was cut; a 100-char
    // text shows its first 40 chars followed by the ellipsis. A class value gets its identity hash
    // appended.
    val uiValue = value.substring(0, minOf(originalSize, 40L))
    "\"" + uiValue + (if (uiValue.length < originalSize) "…" else "") + "\""
  }

  is KClass<*> -> "$value@${System.identityHashCode(value)}"

  else -> value.toString()
}

@Composable
fun <H, I> NoriaContext.table(
  model: State<TableModel<H, I>>,
  headerRenderFn: @Composable NoriaContext.(H) -> Unit,
  renderFn: @Composable NoriaContext.(I) -> Unit,
) {
  val curModel = model.value
  // Nothing renders when there are no rows and no header. Without a header, the column count comes
  // from the first row, so that row must exist.
  if (curModel.data.isEmpty() && curModel.header == null) return
  val columns = curModel.header?.size ?: curModel.data.first().size
  Row(verticalAlignment = Alignment.CenterVertically) {
    for (column in 0 until columns) {
      // Key each column's composition by its index.
      scope(column) {
        Column {
          TableColumnContent(curModel, headerRenderFn, column, renderFn)(this)
        }
        // A 12dp gap follows every column, the last one included.
        Spacer(Modifier.width(12.dp))
      }
    }
  }
}

fun ContributionScope.registerDbViewerActionIds() {
}
