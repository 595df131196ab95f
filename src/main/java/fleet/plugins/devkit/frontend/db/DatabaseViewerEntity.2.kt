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

fun ContributionScope.databaseViewer() {
  viewType(ViewTypeId("frontendDbViewer"), DatabaseViewerLocation.serializer()) {
    open { location -> databaseView(KernelExt.kernel(), location) }
  }
  viewType(ViewTypeId("workspaceDbViewer"), DatabaseViewerLocation.serializer()) {
    open { location -> databaseView(KernelExt.workspace(), location) }
  }
}

private suspend fun ViewTypeBuilder<DatabaseViewerLocation>.databaseView(kernel: Kernel, location: DatabaseViewerLocation): View<DatabaseViewerLocation> {
  val view = change { new(DatabaseViewerEntity::class) { this.kernel = kernel } }
  return View(view) {
    currentLocation { view.currentLocationOf(location) }
    navigationSupport { view.navigationSupportOf(it) }

    Renderer {
      viewerComponent(view)
    }
  }
}

@Composable
private fun NoriaContext.viewerComponent(viewer: DatabaseViewerEntity) {

  val pluginScope: PluginScope = LocalPluginScope.current
  val targetKernel = viewer.kernel
  val dbState = stateFlowCell(targetKernel.dbState)
  val treeState = dbCell({ if (exists(viewer)) viewer.treeState else TreeState(null, persistentHashSetOf()) }) { if (exists(viewer)) viewer.treeState = it }
  val model = memo {
    val root = createRootTreeItem(read(dbState))
    treeModel<DatabaseViewTreeItem>(
      root,
      TreeViewOptions(baseSpeedSearch = SpeedSearchOptions.Default()),
      treeState,
    )
  }

  onTreeCursorChange(model) { cursor ->
    pluginScope.changeAsync { viewer.currentTreeCursor = cursor }
  }

  withModifier(Modifier.background(theme[ThemeKeys.ToolBackground])) {
    val databaseMainDetailFocusRequester = remember { FocusRequester() }
    Column(Modifier.defaultFocusOnEnter(databaseMainDetailFocusRequester).fillMaxWidth(), fillMaxSize = true) {
      DatabaseViewerTreeDetailView(viewer, model, databaseMainDetailFocusRequester, dbState, targetKernel)
    }
  }
}

private fun createRootTreeItem(db: DB): TreeItem<DatabaseViewTreeItem> =
  TreeItem(
    id = Unit,
    value = DatabaseViewTreeItem.Root,
    expanded = true,
    initExpanded = true,
    selectable = false,
    onExpand = { createRootChildren(db) },
    renderFn = { _, _ -> },
  )

private fun DatabaseViewTreeItem.Entity.entityTitle(): String =
  (entity(entityId) as? Presentable)?.presentableText ?: (ident + "#" + entityId)

// Entities sit under their entity type; every other item sits directly under the root.
private fun DatabaseViewTreeItem.toTreePath(): TreePath =
  when (this) {
    DatabaseViewTreeItem.Root -> TreePath(Unit, null)
    is DatabaseViewTreeItem.Entity -> TreePath(this, TreePath(DatabaseViewTreeItem.EntityType(identId, ident), TreePath(Unit, null)))
    is DatabaseViewTreeItem.EntityType -> TreePath(this, TreePath(Unit, null))
    is DatabaseViewTreeItem.Stats -> TreePath(this, TreePath(Unit, null))
    is DatabaseViewTreeItem.Query -> TreePath(this, TreePath(Unit, null))
  }

private fun presentablePartition(eid: Int): String {
  val part = partition(eid)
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
    DatabaseViewTreeItem.Root -> error("cannot build link to root")
  }
  Link(title) {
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
      table(model = modelCell, headerRenderFn = { header -> entityDataViewHeader(header) }, renderFn = entityDataViewCellRender(ownerIdent, entityId, showBackReferences, treeModel, queryAPI))
    }
  }
}

@Composable
private fun NoriaContext.entityDataView(entity: DatabaseViewTreeItem.Entity, treeModel: TreeModel<DatabaseViewTreeItem>, queryAPI: DB) {
  entityDataView(
    entityId = entity.entityId,
    ownerIdent = entity.ident,
    showBackReferences = true,
    treeModel = treeModel,
    queryAPI = queryAPI,
  )
}

private fun valueToString(value: Any): String = when (value) {
  is Text -> {
    val originalSize = value.charsCount()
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
  if (curModel.data.isEmpty() && curModel.header == null) return
  val columns = curModel.header?.size ?: curModel.data.first().size
  Row(verticalAlignment = Alignment.CenterVertically) {
    for (column in 0 until columns) {
      // Key each column's composition by its index.
      scope(column) {
        Column {
          tableCellContent(curModel, headerRenderFn, column, renderFn)
        }
        Spacer(Modifier.width(12.dp))
      }
    }
  }
}

fun ContributionScope.registerDbViewerActionIds() {
}
