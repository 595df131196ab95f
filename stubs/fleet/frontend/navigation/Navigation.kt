// Stand-in for the host IDE's API (navigation): view types, views, tabs and their navigation history.
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.Entity
import fleet.frontend.LocalPluginScope
import fleet.kernel.Kernel
import fleet.kernel.kernel
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.navigation.common.api.ViewTypeId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import noria.NoriaContext
import noria.UiHost
import noria.UiNode
import noria.model.LookupScope
import noria.ui.core.withFocusNode
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.ContinuationInterceptor

/** The entity of an open view (a tab): the entity it shows and its navigation history (locations as JSON). */
interface ViewEntity : Entity {
  var userEntity: Entity?
  var viewType: String
  var title: String
  var history: List<String>
  var handle: ViewHandle<*>
}

/** Moves an open view to a location. */
interface Navigation {
  suspend fun CoroutineScope.navigate()
}

class RenderOptions

/** What the host calls to show a view. */
class Renderer(val render: NoriaContext.(RenderOptions) -> Unit)

/** A view to open: the entity it shows and how to build its renderer. */
class View<T>(val entity: Entity?, val build: ViewBuilder<T>.(ViewHandle<T>) -> Renderer)

class Open<T>(val open: suspend (T) -> View<T>?)

class DefaultLocation<T>(val location: LookupScope.() -> T)

class DefaultLocationBuilder<T> {
  var internal = false
  var jumpAction = false
  var newAction = false
  var location: DefaultLocation<T>? = null

  fun defineJumpAction() {
    jumpAction = true
  }

  fun defineNewAction() {
    newAction = true
  }

  fun DefaultLocation(location: LookupScope.() -> T): DefaultLocation<T> =
    fleet.frontend.navigation.DefaultLocation(location)
}

class ClosingPolicyBuilder(private val handle: ViewHandle<*>) {
  fun canBeAutomaticallyClosed(f: () -> Boolean) {
    handle.canBeAutomaticallyClosed = f
  }
}

/** Builds an open view: where it is, how to navigate it, when it may be closed and how to render it. */
class ViewBuilder<T>(private val handle: ViewHandle<T>) {
  fun currentLocation(f: () -> T) {
    handle.currentLocation = f
  }

  fun navigationSupport(f: (T) -> Navigation?) {
    handle.navigationSupport = f
  }

  fun closingPolicy(f: ClosingPolicyBuilder.() -> Unit) = ClosingPolicyBuilder(handle).f()

  fun Renderer(f: NoriaContext.(RenderOptions) -> Unit): Renderer = fleet.frontend.navigation.Renderer(f)
}

private val json = Json { allowStructuredMapKeys = true }

/** A registered view type; its builder ran in the plug-in [scope]. */
class ViewTypeBuilder<T>(val id: ViewTypeId<T>, val serializer: KSerializer<T>, val scope: PluginScope) {
  var displayName: String = id.id
  var icon: Any? = null
  var defaultPosition: Any? = null
  var navigateAcrossTabGroups = false
  var defaultLocation: DefaultLocationBuilder<T>? = null
  var replaceHistoryEntry: ((T, T, ViewEntity) -> Boolean)? = null
  var open: Open<T>? = null

  fun defaultLocation(f: DefaultLocationBuilder<T>.() -> DefaultLocation<T>) {
    defaultLocation = DefaultLocationBuilder<T>().apply { location = f() }
  }

  /** Whether moving from the first location to the second replaces the last history entry. */
  fun shouldReplaceHistoryEntry(f: (T, T, ViewEntity) -> Boolean) {
    replaceHistoryEntry = f
  }

  fun Open(f: suspend (T) -> View<T>?): Open<T> = fleet.frontend.navigation.Open(f)

  fun View(entity: Entity? = null, build: ViewBuilder<T>.(ViewHandle<T>) -> Renderer): View<T> = fleet.frontend.navigation.View(entity, build)

  fun encode(location: T): String = json.encodeToString(serializer, location)
  fun decode(location: String): T = json.decodeFromString(serializer, location)

  /** The location given as JSON, else the default one, else `{}` (what a `Unit` location reads). */
  fun location(locationJson: String?): T =
    if (locationJson != null) decode(locationJson)
    else defaultLocation?.location?.let { it.location(object : LookupScope {}) } ?: decode("{}")

  override fun toString(): String {
    val flags = defaultLocation?.run { listOfNotNull("internal".takeIf { internal }, "jump".takeIf { jumpAction }, "new".takeIf { newAction }) }
    return "${id.id} ($displayName)" + if (flags.isNullOrEmpty()) "" else " $flags"
  }
}

/** An open view (a tab) of the kernel's navigator. */
class ViewHandle<T>(val type: ViewTypeBuilder<T>, val entity: ViewEntity, val kernel: Kernel, opened: T) {
  var currentLocation: () -> T = { opened }
  var navigationSupport: ((T) -> Navigation?)? = null
  var canBeAutomaticallyClosed: () -> Boolean = { true }
  lateinit var renderer: Renderer
  val ui: UiHost by lazy { kernel.navigator.uiHostFactory(type.scope) }

  val title: String get() = DbContext.withDb(kernel.dbState.value) { entity.title }
  /** Locations visited, as JSON, the current one last. */
  val history: List<String> get() = DbContext.withDb(kernel.dbState.value) { entity.history }

  /** Renders the view, in its own focus node, on the kernel's latest database. */
  fun render(): UiNode = DbContext.withDb(kernel.dbState.value) {
    ui.render { it.withFocusNode("view ${type.id.id}") { renderer.render(this, RenderOptions()) } }
  }

  /** Inside a change: adds the current location to the history, or replaces the last entry. */
  fun record(replace: Boolean) {
    val location = currentLocation()
    val entry = type.encode(location)
    val history = entity.history
    val last = history.lastOrNull()
    if (last == entry) return
    val replaceLast = last != null && (replace || type.replaceHistoryEntry?.invoke(type.decode(last), location, entity) == true)
    entity.history = (if (replaceLast) history.dropLast(1) else history) + entry
  }

  override fun toString(): String = "ViewHandle(${type.id})"
}

data class NavigationParams(val viewType: String, val location: String, val title: String? = null)

/** The view types, tabs and active tab of one kernel. */
class Navigator(val kernel: Kernel) {
  val viewTypes = ConcurrentSkipListMap<String, ViewTypeBuilder<*>>()
  val tabs = CopyOnWriteArrayList<ViewHandle<*>>()
  var active: ViewHandle<*>? = null
  /** How many tabs stay open before the oldest one that may be closed automatically is closed. */
  var maxTabs = 8
  /** Makes the UI host a view renders with; the host main adds its locals and re-printing. */
  var uiHostFactory: (PluginScope) -> UiHost = { scope -> UiHost(scope, mapOf(LocalPluginScope to scope)) {} }

  suspend fun open(typeId: String, locationJson: String? = null, title: String? = null): ViewHandle<*>? {
    val type = viewTypes[typeId] ?: error("No view type $typeId")
    return open(type, locationJson, title)
  }

  /**
   * Activates the open tab of the type when no location is given, navigates it when it can go to the location,
   * else runs the view type's `Open` with its plug-in scope's context (on the caller's thread) and opens a new tab.
   */
  suspend fun <T> open(type: ViewTypeBuilder<T>, locationJson: String?, title: String? = null): ViewHandle<T>? =
    withContext(type.scope.coroutineContext.minusKey(Job).minusKey(ContinuationInterceptor)) {
      val location = type.location(locationJson)
      @Suppress("UNCHECKED_CAST")
      val existing = tabs.lastOrNull { it.type == type } as ViewHandle<T>?
      if (existing != null && locationJson == null) return@withContext existing.also { active = it }
      val navigation = existing?.navigationSupport?.invoke(location)
      if (navigation != null) {
        with(navigation) { navigate() }
        kernel.changeSync { existing.record(false) }
        return@withContext existing.also { active = it }
      }
      val view = type.open?.open?.invoke(location) ?: return@withContext null
      lateinit var handle: ViewHandle<T>
      kernel.changeSync {
        new(ViewEntity::class) {
          userEntity = view.entity
          viewType = type.id.id
          this.title = title ?: type.displayName
          history = emptyList()
          handle = ViewHandle(type, this, kernel, location)
          this.handle = handle
        }
      }
      handle.renderer = DbContext.withDb(kernel.dbState.value) { view.build(ViewBuilder(handle), handle) }
      kernel.changeSync { handle.record(false) }
      tabs.add(handle)
      active = handle
      while (tabs.size > maxTabs) close(tabs.firstOrNull { it.canBeAutomaticallyClosed() } ?: break)
      handle
    }

  /** Opens the active tab at the previous location of its history (as the host's Back does), which then ends there. */
  suspend fun back(): ViewHandle<*>? {
    val tab = active ?: return null
    val history = tab.history.dropLast(1).ifEmpty { return null }
    return open(tab.type, history.last()).also { if (it == tab) kernel.changeSync { tab.entity.history = history } }
  }

  fun close(tab: ViewHandle<*>) {
    tabs.remove(tab)
    if (active == tab) active = tabs.lastOrNull()
    tab.ui.disposeAll()
    kernel.changeSync { delete(tab.entity) }
  }
}

val Kernel.navigator: Navigator get() = extensions.getOrPut("navigation") { Navigator(this) } as Navigator

/** Registers a view type in the contributing plug-in's kernel. */
fun <T> ContributionScope.viewType(type: ViewTypeId<T>, Argument: KSerializer<T>, builder: ViewTypeBuilder<T>.() -> Open<T>) {
  val viewType = ViewTypeBuilder(type, Argument, contributorScope)
  viewType.open = viewType.builder()
  contributorScope.coroutineContext[Kernel]!!.navigator.viewTypes[type.id] = viewType
}

/** Opens the location in a tab of the current kernel; the stand-in has one window, so [opts] is not read. */
suspend fun navigate(params: NavigationParams, opts: Any? = null): ViewHandle<*>? {
  val navigator = kernel().navigator
  navigator.documentViewType(PluginScope(currentCoroutineContext().minusKey(Job)))
  return navigator.open(params.viewType, params.location, params.title)
}
