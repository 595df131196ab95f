// Stand-in for the host IDE (example main): loads the plug-in into a kernel built from a workspace description,
// then runs its views and actions as text, taking commands from standard input.
package fleet.host

import andel.editor.Caret
import andel.editor.Document
import andel.editor.MultiCaret
import andel.editor.SimpleEditorState
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.api.FsPath
import fleet.common.document.documentFileEntity
import fleet.dock.api.DockPaths
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.EditorEntity
import fleet.frontend.layout.EntityWindow
import fleet.frontend.layout.HostInput
import fleet.frontend.layout.WindowEntity
import fleet.frontend.navigation.ViewHandle
import fleet.frontend.navigation.documentViewType
import fleet.frontend.navigation.navigator
import fleet.frontend.notifications.notificationsView
import fleet.frontend.ui.`internal`.WorkspaceKernelEntity
import fleet.frontend.ui.layout.window.LocalWindowEntity
import fleet.frontend.user.UserEntity
import fleet.kernel.Kernel
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.plugins.devkit.frontend.DevkitFrontendPlugin
import fleet.rpc.core.Serialization
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import noria.UiHost
import noria.UiNode
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.ActionRegistry
import noria.model.CommonDataKeys
import noria.model.performAction
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.editorModel
import noria.ui.core.windowActionDataKey
import noria.windowManagement.api.PrintingFileManager
import noria.windowManagement.api.Size
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

fun main(args: Array<String>) {
  val host = Host(Workspace.parse(File(args.firstOrNull() ?: "stubs/workspace.json").readText()))
  HostInput.answerFromHostLoop()
  println(host.start())
  while (true) {
    val line = readlnOrNull() ?: break
    if (HostInput.offer(line)) {
      println(host.settleAndShow())
      continue
    }
    if (line.trim() == "quit") break
    println(host.command(line))
  }
  host.stop()
}

/** The host: a kernel with the workspace's entities, the plug-in loaded into it, and the view or panel shown last. */
class Host(val workspace: Workspace) {
  private val executor = Executors.newSingleThreadExecutor { Thread(it, "ui").apply { isDaemon = true } }
  private val dispatcher = executor.asCoroutineDispatcher()
  private val changes = AtomicLong()
  val kernel = Kernel()
  val workspaceKernel = Kernel(partition = 4, sharedWith = kernel)
  val scope = PluginScope(SupervisorJob() + dispatcher + kernel + workspace.dockPaths() + Serialization() +
                          CoroutineExceptionHandler { _, t -> ActionRegistry.of(kernel).report(t) })
  private var window: WindowEntity? = null
  private var showNotifications = false
  private var screen: UiNode? = null
  private var shownTab: ViewHandle<*>? = null
  /** The editor that `editor` opened in a document tab, with its caret. */
  private val editors = HashMap<ViewHandle<*>, Pair<EditorEntity, EditorModel>>()

  init {
    DbContext.fallback = { kernel.dbState.value }
    kernel.populate(workspace)
    kernel.changeSync {
      window = new(WindowEntity::class) { title = workspace.name; size = Size(1280f, 800f) }
      new(WorkspaceKernelEntity::class) { kernel = workspaceKernel }
    }
    ActionRegistry.of(kernel).baseContext = scope.coroutineContext
    kernel.navigator.uiHostFactory = { scope ->
      UiHost(scope, mapOf(LocalPluginScope to scope, LocalWindowEntity to window)) { changes.incrementAndGet() }
    }
  }

  /** Loads the plug-in and lists what it contributed. */
  fun start(): String {
    onUi {
      kernel.changeSync {
        newLoadedPlugin("fleet.plugins.devkit.frontend")
        with(DevkitFrontendPlugin()) { ContributionScope(this@changeSync, scope).load() }
      }
    }
    return command("views") + "\n" + command("actions")
  }

  fun stop() {
    scope.coroutineContext[Job]?.cancel()
    executor.shutdownNow()
  }

  private fun <T> onUi(f: suspend () -> T): T = runBlocking(dispatcher) { f() }

  private val tab: ViewHandle<*>? get() = kernel.navigator.active

  /** Data the actions may ask for: the window, the file manager, the editor of the tab (or shown last) and internal mode. */
  fun actionContext(): ActionContext {
    var context = ActionContext(kernel)
      .put(FleetDataKeys.window, window!!)
      .put(windowActionDataKey, EntityWindow(window!!))
      .put(CommonDataKeys.fileManagerActionDataKey, PrintingFileManager)
    if (workspace.internalMode) context = context.put(FleetDataKeys.internalMode, Unit)
    val editor = editors[tab]?.also { context = context.put(FleetDataKeys.editor, it.first) }
    (editor?.second ?: tab?.ui?.editorModel)?.let { context = context.put(CommonDataKeys.editorModel, it) }
    return context
  }

  /** Runs one command and returns what the open view or panel shows after it. */
  fun command(line: String): String {
    val words = line.trim().split(Regex("\\s+"), limit = 2)
    val arg = words.getOrElse(1) { "" }
    val result: String? = try {
      when (words[0]) {
      "views" -> kernel.navigator.viewTypes.values.joinToString("\n", "View types:\n") { "  $it" }
      "actions" -> ActionRegistry.of(kernel).actions.joinToString("\n", "Actions:\n") { "  ${it.id.id}: ${it.title}" }
      "open" -> if (onUi { kernel.navigator.open(arg) } != null) null.also { showNotifications = false } else "Cannot open $arg"
      "back" -> if (onUi { kernel.navigator.back() } != null) null.also { showNotifications = false } else "Nothing to go back to"
      "notifications" -> null.also { showNotifications = true }
      "editor" -> openEditor(arg)
      "run" -> if (onUi { performAction(actionContext(), ActionId(arg)) }) null else "No action $arg"
      "select", "expand", "click" -> act(words[0], arg)
      "pick", "edit" -> act(words[0], null, arg)
      "" -> null
      else -> "Unknown command: ${words[0]}"
      }
    }
    catch (e: Exception) {
      "Cannot ${words[0]} $arg: ${e.message}"
    }
    return listOfNotNull(result, settleAndShow()).filter { it.isNotEmpty() }.joinToString("\n")
  }

  /**
   * Opens, in a document tab, the editor of the workspace document at the path that [arg] names, or a new one on
   * the file read from this machine, with the caret at the offset that may follow the path (else 0).
   */
  private fun openEditor(arg: String): String {
    val caret = arg.substringAfterLast(' ', "").toLongOrNull()
    val file = File(if (caret == null) arg else arg.substringBeforeLast(' '))
    val address = FsPath.of(absolutePath(file.path))
    val editor = kernel.changeSync {
      byEntityType(EditorEntity::class).firstOrNull { it.document.documentFileEntity?.fileAddress?.path == address }
      ?: newFileDocument(file.readText(), FileAddress(workspace.hosts.firstOrNull()?.id ?: "local", address)).let { document ->
        new(EditorEntity::class) { this.document = document; byEntityType(UserEntity::class).firstOrNull()?.let { user = it } }
      }
    }
    val text = editor.document.text
    val offset = minOf(caret ?: 0, text.charsCount())
    val tab = onUi {
      kernel.navigator.documentViewType(scope)
      kernel.navigator.open("document", editor.document.eid.toString(), file.name)
    } ?: return "Cannot open an editor on $file"
    editors[tab] = editor to EditorModel(SimpleEditorState(Document(text), multiCaret = MultiCaret(Caret(offset))))
    return "Editor on $address, caret at $offset"
  }

  /** Runs the action of the node named [text] (or of the first node that has one) in what was shown last. */
  private fun act(command: String, text: String?, arg: String = text.orEmpty()): String? {
    val node = screen?.let { if (text != null) it.find(command, text) else it.findAny(command) }
               ?: return "Nothing to $command" + (text?.let { ": $it" } ?: "")
    onUi { node.actions[command]!!(arg) }
    return null
  }

  /** Renders what is shown, again each time the view's coroutines change something, until they settle. */
  fun settleAndShow(): String {
    settle()
    if (tab != shownTab) showNotifications = false.also { shownTab = tab } // a tab opened by a click or action shows
    var rendered: UiNode?
    var rounds = 0
    do {
      val before = changes.get()
      rendered = onUi {
        if (showNotifications) DbContext.withDb(kernel.dbState.value) {
          notificationsHost.render { it.notificationsView(actionContext()) }
        }
        else tab?.render()
      }
      settle()
    } while (changes.get() != before && ++rounds < 20)
    screen = rendered ?: return ""
    val title = if (showNotifications) "Notifications" else tab?.title
    return StringBuilder("== $title ==\n").also { rendered.render(it) }.toString().trimEnd()
  }

  /** Waits until neither the views nor the database change for a while (at most a few seconds). */
  private fun settle() {
    var last = -1L
    var stable = 0
    val deadline = System.currentTimeMillis() + 5000
    while (stable < 3 && System.currentTimeMillis() < deadline) {
      Thread.sleep(30)
      onUi { }
      val now = changes.get() + kernel.dbState.value.hashCode()
      if (now == last) stable++ else stable = 0
      last = now
    }
  }

  private val notificationsHost by lazy { UiHost(scope, mapOf(LocalPluginScope to scope)) { changes.incrementAndGet() } }

}
