/*
 * Builds a health-check tool view that shows client connections, hosts, service providers and
 * services as a tree, with a detail pane for the selected node. healthCheckExt registers the view
 * type and stores one HealthCheckRendererEntity per entity class, which pairs that class with a
 * composable renderer. healthCheckView builds the tree inside a MainDetail split and asks the
 * selected entity's healthCheckRenderer property for a renderer, falling back to emptyDetailsView.
 * Per-service views fetch data through diagnosticsRpcCall, either once or each time a tick counter
 * changes, and keep results in durable state keyed by the tab entity and the service uid.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import andel.editor.simpleEditor
import andel.text.Text
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.entityClass
import com.jetbrains.rhizomedb.entityType
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.CpuUsage
import fleet.api.FsdGreeting
import fleet.api.MemoryUsage
import fleet.api.NetworkDisruptionApi
import fleet.bundles.PluginName
import fleet.common.BackendService
import fleet.common.DebugDisconnectState
import fleet.common.ExecService
import fleet.common.FsService
import fleet.common.document.DocumentEntity
import fleet.common.document.documentFileEntity
import fleet.common.topology.ClientConnectionEntity
import fleet.common.topology.HostEntity
import fleet.common.topology.Service
import fleet.common.topology.ServiceEntity
import fleet.common.topology.ServiceProviderEntity
import fleet.common.topology.connected
import fleet.common.topology.hostId
import fleet.common.topology.api
import fleet.common.topology.isActive
import fleet.common.workspace.RosettaService
import fleet.compose.theme.components.DangerousButton
import fleet.compose.theme.components.PrimaryButton
import fleet.compose.theme.components.UiText
import fleet.compose.theme.flowCell
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.launchOnce
import fleet.compose.theme.launchRestart
import fleet.compose.theme.theme
import fleet.frontend.LocalPluginScope
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.navigation.viewType
import fleet.frontend.ui.db.durableState
import fleet.frontend.ui.db.stateWithDurableInit
import fleet.frontend.ui.editor.EditorSettingsKey
import fleet.frontend.ui.editor.defaultSimpleEditorViewSettings
import fleet.frontend.ui.editor.simpleScrollableEditorView
import fleet.frontend.user.currentUser
import fleet.java.common.JvmProjectModelService
import fleet.kernel.Kernel
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.LoadedPluginEntity
import fleet.kernel.rete.matchesFlow
import fleet.kernel.rete.query
import fleet.kernel.saga
import fleet.kernel.withEntities
import fleet.navigation.common.api.ViewTypeId
import fleet.plugins.smartMode.common.BackendIndexingStatusService
import fleet.plugins.smartMode.common.BackendPluginsService
import fleet.plugins.smartMode.common.DiagnosticsService
import fleet.plugins.smartMode.protocol.BackendKind
import fleet.plugins.smartMode.protocol.BackendPluginId
import fleet.plugins.smartMode.protocol.BackendPluginInfo
import fleet.plugins.smartMode.protocol.BackendPluginReference
import fleet.plugins.smartMode.protocol.BackendRequirements
import fleet.rpc.client.durable
import fleet.rpc.core.DebugConnectionState
import fleet.util.UID
import fleet.util.openmap.MutableBoundedOpenMap
import fleet.util.openmap.plus
import kotlinx.collections.immutable.persistentHashMapOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import noria.Cell
import noria.NoriaContext
import noria.StateCell
import noria.model.components.TreePath
import noria.model.components.editor.RenderLineNumbers
import noria.scope
import noria.state
import noria.ui.components.MainDetail
import noria.ui.components.editor.editorLineHeight
import noria.ui.components.list.ListViewOptions
import noria.ui.components.list.listModel
import noria.ui.components.split.SplitState
import noria.ui.components.split.SplitPart
import noria.ui.components.split.StretchPolicy
import noria.ui.components.list.SpeedSearchOptions
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeModel
import noria.ui.components.tree.TreeViewOptions
import noria.ui.components.tree.treeModel
import noria.ui.text.Link
import noria.ui.withModifier
import java.util.concurrent.CancellationException
import kotlin.reflect.KClass

/**
 * Carries no attributes; views use it as the owner key for durable state and as the entity that
 * saga and withEntities are bound to.
 */
interface HealthCheckTabEntity : LegacyEntity

/**
 * The renderer's parameter type T is erased to Entity through uncheckedCast so that every record
 * shares one stored type; the KClass<out T> bound ties the key to the lambda's type.
 */
private fun <T : Entity> ContributionScope.healthCheckRenderer(
  entityClass: KClass<out T>,
  renderer: @Composable NoriaContext.(T, TreeModel<Any>, HealthCheckTabEntity) -> Unit,
) {
  new(HealthCheckRendererEntity::class) {
    classOrType = EntityClassOrType.Class(entityClass)
    this.renderer = uncheckedCast(renderer)
  }
}

/**
 * Same as the class overload, but keyed by EntityType; the lookup below checks these records
 * first.
 */
private fun <T : Entity> ContributionScope.healthCheckRenderer(
  entityType: EntityType<T>,
  renderer: @Composable NoriaContext.(T, TreeModel<Any>, HealthCheckTabEntity) -> Unit,
) {
  new(HealthCheckRendererEntity::class) {
    classOrType = EntityClassOrType.Type(entityType)
    this.renderer = uncheckedCast(renderer)
  }
}

// A renderer registered for the entity type wins over one registered for the entity class.
internal val Entity.healthCheckRenderer: (@Composable NoriaContext.(Entity, TreeModel<Any>, HealthCheckTabEntity) -> Unit)?
  get() = run {
    // Lookup is by equality on the stored key, so the result is null when neither the entity's
    // exact type nor its exact class has a record; healthCheckView then shows emptyDetailsView.
    lookupOne(HealthCheckRendererEntity::classOrType, EntityClassOrType.Type(entityType))
    ?: lookupOne(HealthCheckRendererEntity::classOrType, EntityClassOrType.Class(entityClass))
  }?.renderer

@Suppress("DEPRECATION")
fun ContributionScope.healthCheckExt() {
  // The view type takes Unit as its parameter, so it carries no serialized state of its own.
  viewType(ViewTypeId("health-check"), Unit.serializer()) {
    HealthCheckOpenViewType()
  }
  // Host and provider renderers get the tree model so they can link to child services; the others
  // ignore it.
  healthCheckRenderer(HostEntity::class) { rendered, treeModel, _ ->
    hostView(rendered, treeModel)
  }
  healthCheckRenderer(ServiceProviderEntity::class) { rendered, treeModel, healthCheckTab ->
    serviceProviderView(rendered, treeModel, healthCheckTab)
  }
  healthCheckRenderer(FsService::class) { rendered, _, healthCheckTab ->
    fsServiceView(rendered, healthCheckTab)
  }
  healthCheckRenderer(ExecService::class) { rendered, _, healthCheckTab ->
    execServiceView(rendered, healthCheckTab)
  }
  healthCheckRenderer(BackendService::class) { rendered, _, _ ->
    backendServiceView(rendered)
  }
  healthCheckRenderer(BackendPluginsService::class) { rendered, _, healthCheckTab ->
    backendPluginsServiceView(rendered, healthCheckTab)
  }
  healthCheckRenderer(BackendIndexingStatusService::class) { rendered, _, _ ->
    backendIndexingStatusServiceView(rendered)
  }
  healthCheckRenderer(DiagnosticsService::class) { rendered, _, healthCheckTab ->
    diagnosticsServiceView(rendered, healthCheckTab)
  }
  healthCheckRenderer(RosettaService::class) { rendered, _, _ ->
    rosettaServiceView(rendered)
  }
  // This registration passes a prebuilt renderer value instead of a lambda.
  healthCheckRenderer(JvmProjectModelService::class, HealthCheckJvmProjectRenderer)
  healthCheckRenderer(ClientConnectionEntity::class) { rendered, _, _ ->
    clientConnectionView(rendered)
  }
  healthCheckRenderer(DocumentEntity::class) { rendered, _, _ ->
    documentEntityView(rendered)
  }
}

// The own frontend is named when it has no presentable name; otherwise only the route id is shown.
private fun ClientConnectionEntity.label(): String {
  // Example: with presentableName null and a route equal to the current user's client uid, route
  // id "r1" gives "Your frontend (r1)"; another unnamed client gives just "r1".
  val name = presentableName
             ?: "Your frontend".takeIf { currentUser().clientId.uid == route }
  return name?.let { "$it (${route.id})" } ?: route.id
}

/**
 * Leaf keyed by route; the label colour is chosen from isActive each time the content renders.
 */
internal fun ClientConnectionEntity.treeItem(): TreeItem<Any> {
  val label = label()
  return TreeItem<Any>(
    id = route,
    value = this,
    hasChildren = false,
    speedSearchText = label,
    content = { _, _ ->
      UiText(label,
        if (this@treeItem.isActive) theme[ThemeKeys.textPrimary] else theme[ThemeKeys.textDisabled])
    },
  )
}

/**
 * Keyed by hostId, which must match the id treePath uses. The label falls back to the hostId text,
 * and the node shows children only when some ServiceProviderEntity points at this host.
 */
internal fun treeItem(hostEntity: HostEntity): TreeItem<Any> {
  val label = hostEntity.label ?: hostEntity.hostId.toString()
  return TreeItem<Any>(
    id = hostEntity.hostId,
    value = hostEntity,
    hasChildren = lookup(ServiceProviderEntity::host, hostEntity).isNotEmpty(),
    initiallyExpanded = true,
    childrenProvider = {
      hostServiceItems(hostEntity)
    },
    speedSearchText = label,
    content = { _, _ ->
      UiText(label)
    },
  )
}

/**
 * Children appear only when the provider is connected and at least one service references it;
 * ServiceProviderChildren builds them.
 */
internal fun ServiceProviderEntity.treeItem(): TreeItem<Any> {
  val provider = this
  return TreeItem<Any>(
    id = uid,
    value = provider,
    hasChildren = connected && lookup(ServiceEntity<*>::provider, provider).isNotEmpty(),
    childrenProvider = {
      ServiceProviderChildren(provider)(this)
    },
    speedSearchText = presentableName,
    content = ServiceProviderTreeItemDecoration(provider),
  )
}

/**
 * Leaf keyed by the service uid and searchable by its api name.
 */
internal fun ServiceEntity<*>.treeItem(): TreeItem<ServiceEntity<*>> {
  val service = this
  return TreeItem(
    id = uid,
    value = service,
    hasChildren = false,
    speedSearchText = api,
    content = ServiceTreeItemDecoration(service),
  )
}

// Path from the service up through its provider and host to the invisible root.
private fun ServiceEntity<*>.treePath(): TreePath {
  // Each id must equal the TreeItem id used at that level (service uid, provider uid, hostId, Unit
  // for the root), or serviceLink's selectPath finds no node.
  return TreePath(uid,
    TreePath(provider.uid,
      TreePath(provider.hostId, TreePath(Unit, null))))
}

@Composable
fun NoriaContext.healthCheckView(healthCheckTab: HealthCheckTabEntity) {
  // Hosts and clients are read here and handed to HealthCheckTreeModelLambda, which produces the
  // root's children.
  val hosts = HostEntity.all()
  val clients = byEntityType(ClientConnectionEntity::class)
  // The root is hidden and unselectable; its id Unit is the last element of every treePath.
  val root = TreeItem<Any>(
    id = Unit,
    value = this,
    hasChildren = true,
    isSelectable = false,
    isVisible = false,
    childrenProvider = {
      HealthCheckTreeModelLambda(clients, hosts, this@healthCheckView)(this)
    },
    content = { _, _ -> },
  )
  // Tree session state is stored per tab under the key "healthCheckTab".
  val treeState = durableState(healthCheckTab, "healthCheckTab") {
    TreeModel.SessionState()
  }
  val treeModel = treeModel(root, TreeViewOptions(speedSearchOptions = SpeedSearchOptions.Default()), treeState)
  // The same policy object goes to SplitState and MainDetail so that both use one stretch rule,
  // which favours the first part, the tree.
  val splitStretchPolicy = StretchPolicy.PartPreserve(SplitPart.FIRST, 240.dp, 24.dp)
  val splitState = stateWithDurableInit(HealthCheckDurableInitKey, { SplitState(splitStretchPolicy) }, HealthCheckSplitStateFactory(
    healthCheckTab
  ))
  MainDetail(treeModel = treeModel,
    modifier = Modifier.background(theme[ThemeKeys.toolBackground]),
    splitStretchPolicy = splitStretchPolicy,
    splitState = splitState,
    mainScroll = { selected, _ ->
      val entity = selected as? Entity
      val renderer = entity?.healthCheckRenderer
      if (entity != null && renderer != null) {
        renderer(entity, treeModel, healthCheckTab)
      }
      else {
        emptyDetailsView()
      }
    })
}

/**
 * Group node that starts collapsed; childrenProvider lists every DocumentEntity.
 */
fun NoriaContext.documentTreeItem(): TreeItem<Any> {
  val text = "documents"
  return TreeItem<Any>(
    id = "documents.root",
    value = this,
    hasChildren = true,
    initiallyExpanded = false,
    childrenProvider = {
      byEntityType(DocumentEntity::class).map { it.toTreeItem() }
    },
    speedSearchText = text,
    content = { _, _ -> UiText(text) },
  )
}

fun DocumentEntity.toTreeItem(): TreeItem<Any> {
  // Uses the last path component, so components [src, Main.kt] give "Main.kt". A document with no
  // file entity, address, path or components shows "Unnamed (<eid>)".
  val text = documentFileEntity?.fileAddress?.path?.components?.lastOrNull() ?: "Unnamed ($eid)"
  return TreeItem<Any>(
    id = eid,
    value = this,
    hasChildren = false,
    speedSearchText = text,
    content = { _, _ -> UiText(text) },
  )
}

@Composable
internal fun NoriaContext.execServiceView(
  execService: ExecService,
  healthCheckTab: HealthCheckTabEntity,
) {
  val pluginScope = getCurrent(LocalPluginScope)
  // The key includes the service uid so each exec service keeps its own text; the placeholder
  // stays until the query answers.
  val environmentEditorState = durableState(healthCheckTab, "execServiceHealthCheckEnv${execService.uid}") {
    simpleEditor(Text.makeText("<not yet queried>"))
  }
  Column {
    UiText("Environment")
    Spacer(Modifier.height(4.dp))
    editorView(environmentEditorState)
  }
  launchOnce {
    // The query runs in the plugin scope as a saga tied to both the tab and the service entity.
    pluginScope.saga(healthCheckTab, execService) {
      val environment = diagnosticsRpcCall(execService) { service ->
        service.getEnvironment()
      }
      environmentEditorState.update {
        // Each entry becomes one "KEY=value" line in the map's iteration order, for example
        // PATH=/usr/bin.
        simpleEditor(Text.makeText(environment.entries.joinToString("\n") { "${it.key}=${it.value}" }))
      }
    }
  }
}

@Composable
internal fun NoriaContext.fsServiceView(
  fsService: FsService,
  healthCheckTab: HealthCheckTabEntity,
) {
  // Holds either the pretty-printed greeting or the error text, per service uid.
  val greetingEditorState = durableState(healthCheckTab, "fsServiceHealthCheckGreetingError#${fsService.uid}") {
    simpleEditor(Text.makeText("<not yet queried>"))
  }
  Column {
    UiText("Greeting")
    Spacer(Modifier.height(4.dp))
    editorView(greetingEditorState)
  }
  launchOnce {
    try {
      val greeting = prettyJson.encodeToString(FsdGreeting.serializer(), diagnosticsRpcCall(fsService) { service ->
        service.greet()
      })
      greetingEditorState.update {
        simpleEditor(Text.makeText(greeting))
      }
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown so it is not caught by the Throwable branch and shown as an
      // error.
      throw e
    }
    catch (t: Throwable) {
      // Any other failure replaces the editor text with the exception's toString.
      greetingEditorState.update {
        simpleEditor(Text.makeText(t.toString()))
      }
    }
  }
}

@Composable
fun NoriaContext.editorView(editorState: StateCell<SimpleEditorState>) {
  val editorLineHeight = editorLineHeight()
  // Height is line height times line count plus 24.dp; for example, 20.dp lines and 5 lines give
  // 124.dp. The cap below means 30 lines (624.dp) shows at 400.dp and scrolls.
  val height = editorLineHeight * read(editorState).editorLayout.linesCache.linesCount().toInt() + 24.dp
  withModifier(Modifier
    .clip(RoundedCornerShape(6.dp))
    .background(theme[ThemeKeys.editorBackground])
    .heightIn(max = min(height, 400.dp))) {
    simpleScrollableEditorView(state = editorState)
  }
}

@Composable
internal fun NoriaContext.backendServiceView(backendService: BackendService) {
  Row(modifier = Modifier.widthIn(max = 400.dp)) {
    UiText("Kind: ")
    Spacer(Modifier.width(8.dp))
    UiText(backendService.info.kind)
  }
  Spacer(Modifier.height(20.dp))
  Row(modifier = Modifier.widthIn(max = 400.dp)) {
    UiText("Version: ")
    Spacer(Modifier.width(8.dp))
    UiText(backendService.info.version ?: "<unknown>")
  }
  Spacer(Modifier.height(20.dp))
}

@Composable
internal fun NoriaContext.backendPluginsServiceView(
  pluginsService: BackendPluginsService,
  healthCheckTab: HealthCheckTabEntity,
) {
  // The editor text is shown only while the list is empty: it holds "<not yet queried>" before any
  // answer and "No backend plugins" after an empty one.
  val editorState = durableState(healthCheckTab, "backendPluginsServiceView#${pluginsService.uid}") {
    simpleEditor(Text.makeText("<not yet queried>"))
  }
  val listState = durableState(healthCheckTab, "backendPluginsList#${pluginsService.uid}") {
    emptyList<BackendPluginInfo>()
  }
  val json = Json { ignoreUnknownKeys = true }
  // Each press of "Update list" increments this counter, and launchRestart below reruns the fetch
  // for every new value.
  val tick = state { 0 }
  Column {
    Row {
      PrimaryButton(text = "Update list") {
        tick.update { it + 1 }
      }
    }
    Spacer(Modifier.height(4.dp))
    val plugins = read(listState)
    if (plugins.isEmpty()) {
      editorView(editorState)
    }
    else {
      val listModel = listModel(plugins,
        options = ListViewOptions(selectFirstItem = true),
        speedSearchText = { plugin -> plugin.id.toString() },
        renderer = { plugin, _ -> UiText(plugin.id.toString()) })
      MainDetail(listModel,
        modifier = Modifier
          .clip(RoundedCornerShape(6.dp))
          .heightIn(max = 500.dp)
          .background(theme[ThemeKeys.backgroundPrimary]),
        content = { plugin, _ ->
          val dependentPlugins = findDependentPlugins(plugin.kind, listOf(plugin.id))
          UiText("Required by: ${dependentPlugins.joinToString(", ")}")
          simpleEditorView(json.encodeToString(BackendPluginInfo.serializer(), plugin))
        })
    }
  }
  // When tick changes, the previous fetch is replaced by a new one bound to the service and the
  // tab.
  launchRestart(read(tick)) {
    withEntities(pluginsService, healthCheckTab) {
      val plugins = pluginsService.getBackendPlugins()
      listState.update { plugins }
      // Non-empty results only update the list, because the editor is hidden then.
      if (plugins.isEmpty()) {
        editorState.update {
          simpleEditor(Text.makeText("No backend plugins"))
        }
      }
    }
  }
}

@Composable
private fun NoriaContext.simpleEditorView(text: String) {
  val state = state { simpleEditor(Text.makeText(text), editable = false) }
  // Starts from the default editor settings with line numbers turned off, for the read-only JSON
  // view.
  val simpleEditorFeatures = defaultSimpleEditorViewSettings() + MutableBoundedOpenMap.from(
    persistentHashMapOf()).apply {
    set(EditorSettingsKey(EditorRenderingSettingsKeys.lineNumbers), RenderLineNumbers.Off)
  }.persistent()
  simpleScrollableEditorView(state = state, settings = simpleEditorFeatures)
}

// Names of loaded plugins whose "<kind>-plugins" metadata references one of the given backend plugins.
fun findDependentPlugins(backendKind: BackendKind, pluginDependencies: List<BackendPluginId>): List<PluginName> {
  val json = Json { ignoreUnknownKeys = true }
  // Plugins that loaded with an error are skipped.
  return byEntityType(LoadedPluginEntity::class).filter { it.error == null }.filter { pluginEntity ->
    val pluginsMetaValue = pluginEntity.plugin.meta[backendKind.name + "-plugins"]
                           ?: return@filter false
    // Metadata that fails to decode excludes the plugin instead of failing the whole search.
    val requirements = runCatching {
      json.decodeFromString(BackendRequirements.serializer(), pluginsMetaValue)
    }.getOrNull()
    val pluginReferences = requirements?.pluginReferences ?: return@filter false
    // Only Marketplace references are compared; other reference kinds never match.
    val backendPluginIds = pluginReferences.filterIsInstance<BackendPluginReference.Marketplace>().map { it.id }
    backendPluginIds.any { it in pluginDependencies }
  }.map { it.pluginName }
}

@Composable
internal fun NoriaContext.backendIndexingStatusServiceView(service: BackendIndexingStatusService) {
  Row(modifier = Modifier.widthIn(max = 400.dp)) {
    UiText("Indexing status: ")
    // Shows the service's toString; BackendIndexingStatusRow renders the rest of the status.
    UiText(service.toString())
  }
  Row(content = BackendIndexingStatusRow(service))
  Spacer(Modifier.height(20.dp))
}

@Composable
internal fun NoriaContext.rosettaServiceView(rosettaService: RosettaService) {
  // Shows "false" until the call returns its answer.
  val rosettaEmulationState = state { false }
  launchOnce {
    diagnosticsRpcCall(rosettaService) { service ->
      service.isRosettaEmulation()
    }.let { rosettaEmulation ->
      rosettaEmulationState.update { rosettaEmulation }
    }
  }
  Column {
    Row {
      UiText("Rosetta Emulation: ")
      UiText(read(rosettaEmulationState).toString())
    }
  }
}

@Composable
private fun NoriaContext.diagnosticsServiceView(
  diagnosticsService: DiagnosticsService,
  healthCheckTab: HealthCheckTabEntity,
) {
  Column {
    Row {
      UiText("Diagnostics")
    }
    Spacer(Modifier.height(12.dp))
    Row {
      UiText("UID: ")
      UiText(diagnosticsService.uid.toString())
    }
    // Each metric row is backed by its own subscription flow; cpuUsage and memoryUsage render
    // nothing until the first value arrives.
    cpuUsage("Process CPU", flowCell {
      diagnosticsService.subscribeToProcessCpuUsage()
    })
    memoryUsage("Process Memory", flowCell {
      diagnosticsService.subscribeToProcessMemoryUsage()
    })
    cpuUsage("Machine CPU", flowCell {
      diagnosticsService.subscribeToMachineCpuUsage()
    })
    memoryUsage("Machine Memory", flowCell {
      diagnosticsService.subscribeToMachineMemoryUsage()
    })
    val threadDumpEditorState = durableState(healthCheckTab, "backendHealthCheckThreadDumpError#${diagnosticsService.uid}") {
      simpleEditor(Text.makeText("<not yet queried>"))
    }
    // The thread-dump button and ServiceButtonsColumnContent share this counter and the editor
    // state, so either one can trigger a new request.
    val tick = state { 0 }
    val pluginScope = getCurrent(LocalPluginScope)
    Spacer(Modifier.height(12.dp))
    Column {
      PrimaryButton(text = "Request thread dump") {
        pluginScope.launch {
          tick.update { it + 1 }
        }
      }
      ServiceButtonsColumnContent(pluginScope, diagnosticsService, tick, threadDumpEditorState)(this)
    }
    // Reruns requestThreadDump whenever tick changes; a failure shows the exception text in the
    // same editor.
    launchRestart(read(tick)) {
      try {
        val threadDump = diagnosticsRpcCall(diagnosticsService) { service ->
          service.requestThreadDump()
        }
        threadDumpEditorState.update {
          simpleEditor(Text.makeText(threadDump.toString()))
        }
      }
      catch (e: CancellationException) {
        // Cancellation is rethrown before the general Throwable branch so it is not displayed as a
        // dump error.
        throw e
      }
      catch (t: Throwable) {
        threadDumpEditorState.update {
          simpleEditor(Text.makeText(t.toString()))
        }
      }
    }
  }
}

/**
 * Shared pretty-printing encoder, used for the file-service greeting.
 */
private val prettyJson = Json { prettyPrint = true }

// Runs the call durably while the service entity is alive.
suspend fun <T : ServiceEntity<*>, K> diagnosticsRpcCall(service: T, call: suspend CoroutineScope.(T) -> K): K {
  // Returns whatever call returns; callers such as fsServiceView catch failures themselves.
  return withEntities(service) {
    durable {
      call(service)
    }
  }
}

@Composable
private fun ColumnScope.cpuUsage(title: String, cpuUsageState: Cell<CpuUsage?>) {
  // A null cell value, such as before the first emission, hides the whole row along with its
  // spacer.
  read(cpuUsageState)?.let { cpuUsage ->
    Spacer(Modifier.height(12.dp))
    Row(modifier = Modifier.width(400.dp)) {
      Column {
        UiText(title)
        UiText(cpuUsage.toString())
      }
    }
  }
}

@Composable
private fun ColumnScope.memoryUsage(title: String, memoryUsageState: Cell<MemoryUsage?>) {
  // Same rule as cpuUsage: the row is hidden while the value is null.
  read(memoryUsageState)?.let { memoryUsage ->
    Spacer(Modifier.height(12.dp))
    Row(modifier = Modifier.width(400.dp)) {
      Column {
        UiText(title)
        UiText(memoryUsage.toString())
      }
    }
  }
}

@Composable
private fun NoriaContext.emptyDetailsView() {
  // Horizontally centred and placed a third of the way from the centre towards the top.
  Box(contentAlignment = BiasAlignment(0f, -0.33f)) {
    UiText("Select element to see the details")
  }
}

@OptIn(ExperimentalCoroutinesApi::class)
internal fun bannedFlow(): Flow<Set<UID>> {
  // flatMapLatest cancels collection from the previous NetworkDisruptionApi match whenever the
  // match changes, then forwards banned-client sets from the newest one.
  return query { services<NetworkDisruptionApi>() }.matchesFlow().flatMapLatest { match ->
    channelFlow<Set<UID>> {
      match.value.api.bannedClients().collect {
        send(it)
      }
    }
  }
}

@Composable
internal fun NoriaContext.serviceProviderView(
  provider: ServiceProviderEntity,
  treeModel: TreeModel<Any>,
  healthCheckTab: HealthCheckTabEntity,
) {
  // The column content comes from ServiceProviderColumnContent, which receives the tree model and
  // tab for linking and state.
  Column(modifier = Modifier.fillMaxWidth(), autoReset = true) {
    ServiceProviderColumnContent(provider, treeModel, healthCheckTab)(this)
  }
}

@Composable
internal fun NoriaContext.hostView(host: HostEntity, treeModel: TreeModel<Any>) {
  Column(modifier = Modifier.fillMaxWidth(), autoReset = true) {
    Row(content = HealthCheckHostTitle(host))
    Spacer(Modifier.height(12.dp))
    UiText("Host ID: ${host.hostId}")
    // Lists the services found through servingHostProperty for this host, with links into the
    // tree.
    Row(content = HealthCheckServicesColumn(lookup(servingHostProperty, host), treeModel))
  }
}

@Composable
internal fun NoriaContext.servicesView(
  services: Set<ServiceEntity<*>>,
  treeModel: TreeModel<Any>,
  healthCheckTab: HealthCheckTabEntity,
) {
  // Nothing at all is drawn when there are no services.
  if (services.isNotEmpty()) {
    Row {
      Column {
        UiText("Services")
        ServicesColumnContent(services, treeModel, healthCheckTab)(this)
      }
    }
  }
}

@Composable
internal fun NoriaContext.serviceLinksList(services: Collection<ServiceEntity<*>>, treeModel: TreeModel<Any>) {
  for (service in services) {
    // Keying each row by its service keeps row state attached to that service when the collection
    // changes.
    scope(service) {
      serviceLink(service, treeModel)
      Spacer(Modifier.height(8.dp))
    }
  }
}

@Composable
internal fun NoriaContext.serviceLink(service: ServiceEntity<*>, treeModel: TreeModel<Any>) {
  Row {
    Link(service.api) {
      // Selecting the service's full path both reveals it in the tree and switches the detail pane
      // to its renderer.
      treeModel.selectPath(service.treePath())
    }
    UiText(" ${service.uid}", theme[ThemeKeys.textDimmed])
  }
}

@Composable
internal fun NoriaContext.clientConnectionView(client: ClientConnectionEntity) {
  // Requires a Kernel in the plugin scope's coroutine context; the !! fails otherwise.
  val kernel = getCurrent(LocalPluginScope).coroutineContext[Kernel]!!
  Column {
    UiText(client.label(),
      if (client.isActive) theme[ThemeKeys.textPrimary] else theme[ThemeKeys.textDisabled],
      TextStyleKeys.header2)
    Spacer(Modifier.height(12.dp))
    // The user's own connection gets a debug connect/disconnect toggle through the kernel's
    // DebugDisconnectState; every other client gets Ban/Unban.
    if (currentUser().clientId.uid == client.route) {
      val debugState = kernel.meta[DebugDisconnectState]?.let { disconnector ->
        flowCell { disconnector }
      }
      // Connect appears only when the state reads Disconnect. Otherwise Disconnect appears, and it
      // is disabled when the kernel has no DebugDisconnectState.
      if (debugState?.let { read(it) } == DebugConnectionState.Disconnect) {
        PrimaryButton(text = "Connect") {
          kernel.meta[DebugDisconnectState]?.value = DebugConnectionState.Connect
        }
      }
      else {
        DangerousButton(text = "Disconnect", enabled = debugState != null) {
          kernel.meta[DebugDisconnectState]?.value = DebugConnectionState.Disconnect
        }
      }
    }
    else {
      val bannedCell = flowCell {
        bannedFlow().map { client.route in it }
      }
      val pluginScope = getCurrent(LocalPluginScope)
      // A null value before the flow's first emission counts as not banned.
      val banned = read(bannedCell) == true
      if (banned) {
        PrimaryButton(text = "Unban") {
          UnbanClientOnPrimary(pluginScope, client)(it)
        }
      }
      else {
        DangerousButton(text = "Ban") {
          BanClientOnDangerous(pluginScope, client)(it)
        }
      }
    }
  }
}

@Composable
internal fun NoriaContext.documentEntityView(documentEntity: DocumentEntity) {
  Column {
    val documentFileEntity = documentEntity.documentFileEntity
    // The header falls back to the eid when the document has no file entity.
    UiText(documentFileEntity?.fileAddress?.toString() ?: documentEntity.eid.toString())
    Spacer(Modifier.height(4.dp))
    UiText("EID: ${documentEntity.eid}")
    DocumentEntityViewContent(documentEntity)(this)
  }
}

@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(any: Any?): T {
  return any as T
}
