/*
 * Drives the health-check view through the host's text commands and checks what it renders: the
 * tree of clients, hosts, providers, services and documents, the details of the selected item, and
 * the buttons that ban, disconnect or toggle state. Each test starts with show, and later
 * host.command calls act on the view's current selection, so the order of expand, select and click
 * matters. DisconnectedHealthCheckTest runs the view on a workspace where most providers are
 * disconnected and checks how their services report failures.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.DbContext
import fleet.common.DebugDisconnectState
import fleet.common.topology.HostEntity
import fleet.compose.theme.components.UiText
import fleet.host.ClientDescription
import fleet.host.Workspace
import fleet.host.newLoadedPlugin
import fleet.plugins.smartMode.protocol.BackendKind
import fleet.plugins.smartMode.protocol.BackendPluginId
import fleet.rpc.core.DebugConnectionState
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File

class HealthCheckTest : HostTest() {
  /**
   * Reopens the view before the given commands and keeps only the last command's output; with no
   * commands, last() throws NoSuchElementException.
   */
  private fun show(vararg commands: String): String {
    host.command("open health-check")
    return commands.map { host.command(it) }.last()
  }

  @Test
  fun `the tree lists clients, hosts with their providers and services sorted, and documents`() {
    val tree = show("expand intellij")
    assertShows(tree, "Guest frontend (frontend-guest)", "▾ local machine", "▸ documents")
    // Takes the lines after the first one mentioning intellij for as long as they are indented at
    // least six spaces, which are the entries nested under that provider. An empty list also
    // fails, so the sorting check can't pass on nothing.
    val services = tree.lines().dropWhile { !it.contains("intellij") }.drop(1).takeWhile { it.startsWith("      ") }.map { it.trim() }
    assertTrue(services.isNotEmpty() && services == services.sorted(), services.toString())
  }

  @Test
  fun `host details name the host and link the services serving it`() =
    assertShows(show("select local machine"), "Host ID: host-local", "<FsService>", "<ExecService>")

  @Test
  fun `file-system greeting and exec environment come from this machine`() {
    // The expected user name and PATH are read from this JVM, so the view must report the
    // environment of the process the test runs in.
    assertShows(show("expand fsdaemon", "select FsService"), "Greeting", "\"userName\": \"${System.getProperty("user.name")}\"")
    assertShows(host.command("select ExecService"), "Environment", "PATH=${System.getenv("PATH")}")
  }

  @Test
  fun `backend info, rosetta and diagnostics show their values`() {
    assertShows(show("expand intellij", "select BackendService"), "Kind: intellij", "Version: 2025.1")
    assertShows(host.command("expand workspace") + host.command("select RosettaService"), "Rosetta Emulation: false")
    assertShows(host.command("select DiagnosticsService") + host.command("click Request thread dump"), "Process Memory", "java.lang.Thread.run")
    assertShows(printed { host.command("click Throw Exception") }, "Error: Exception thrown on request by the diagnostics service")
  }

  /**
   * Update list is clicked before com.example.java is selected, and the details must name
   * fleet.plugins.java among the loaded plug-ins that require it.
   */
  @Test
  fun `a selected backend plug-in shows the loaded plug-ins that require it`() =
    assertShows(show("expand intellij", "select BackendPluginsService", "click Update list", "select com.example.java"),
                "Required by: fleet.plugins.java")

  @Test
  fun `another client is banned and unbanned, this frontend toggles its debug-disconnect state`() {
    // The guest frontend gets Ban and Unban. This frontend gets Disconnect and Connect instead.
    // Once clicked, each button shows the opposite action.
    assertShows(show("select Guest frontend (frontend-guest)", "click Ban"), "[Unban]")
    assertShows(host.command("click Unban"), "[Ban]")
    assertShows(host.command("select Your frontend (frontend-self)") + host.command("click Disconnect"), "[Connect]")
    assertEquals(DebugConnectionState.Disconnect, host.kernel.meta[DebugDisconnectState]!!.value)
    assertShows(host.command("click Connect"), "[Disconnect]")
  }

  @Test
  fun `a provider shows its route, Disconnect bans it so that its services fail, Connect lifts the ban`() {
    assertShows(show("select intellij", "select test"), "intellij route-ij", "[Disconnect]", "Compile classpath of test")
    assertShows(host.command("click Disconnect"), "[Connect]")
    // While the provider is banned, a request that needs JvmProjectModelService fails, and the
    // message names the provider, its route and the ban.
    assertShows(host.command("click Include test dependencies"), "JvmProjectModelService is unreachable: intellij (route-ij) is banned")
    // After Connect lifts the ban, the source set answers again: excluding test dependencies
    // brings back the Include button, with target/classes listed right under it.
    assertShows(host.command("click Connect") + host.command("click Exclude test dependencies"), "[Disconnect]", "[Include test dependencies]\n    target/classes")
  }

  @Test
  fun `dumb mode toggles set and clear a project root's indexing status`() {
    assertShows(show("expand intellij", "select BackendIndexingStatusService", "click Enter Dumb Mode"), "[Exit Dumb Mode]")
    assertShows(host.command("click Exit Dumb Mode"), "[Enter Dumb Mode]")
  }

  @Test
  fun `a source set shows its compile classpath, test dependencies on request`() {
    val shown = show("expand intellij", "select JvmProjectModelService", "select test")
    assertShows(shown, "devkit-frontend", "── test ──", "target/classes")
    assertFalse(shown.contains("junit"), shown)
    assertShows(host.command("click Include test dependencies"), "/lib/junit-jupiter.jar (test)")
  }

  /**
   * The expected file address is the host id followed by pom.xml resolved against the working
   * directory. The document must also list the APIs of its intellij service.
   */
  @Test
  fun `a document shows its file address, EID, isShared and its services`() =
    assertShows(show("expand documents", "select pom.xml"), "FileAddress: host-local:${File("pom.xml").absolutePath}", "EID: ", "isShared: true",
                "Service Info for intellij", "CompletionApi", "HighlightingApi")

  @Test
  fun `a renderer registered for the entity type wins over the one for its class`() {
    // Registers a renderer for the HostEntity type before the view is opened, so the host's
    // details come from it rather than from the renderer for the entity's class.
    host.kernel.changeSync {
      new(HealthCheckRendererEntity::class) {
        classOrType = EntityClassOrType.Type(HostEntity)
        renderer = { _, _, _ -> UiText("rendered by type") }
      }
    }
    assertShows(show("select local machine"), "rendered by type")
  }

  @Test
  fun `dependent plug-ins are the loaded ones without error whose kind's metadata references the plug-in`() {
    val meta = "{\"pluginReferences\":[{\"type\":\"marketplace\",\"id\":\"com.example.core\"}]}"
    host.kernel.changeSync {
      // Of these four plug-ins, only core-user should qualify. failed carries a load error,
      // other-kind keeps its metadata under another backend kind's key, and broken-meta's metadata
      // is not valid JSON, which must be passed over rather than make the lookup throw.
      newLoadedPlugin("failed", mapOf("intellij-plugins" to meta), error = "not loaded")
      newLoadedPlugin("other-kind", mapOf("rider-plugins" to meta))
      newLoadedPlugin("broken-meta", mapOf("intellij-plugins" to "{"))
      newLoadedPlugin("core-user", mapOf("intellij-plugins" to meta))
    }
    val dependents = DbContext.withDb(host.kernel.dbState.value) {
      findDependentPlugins(BackendKind("intellij"), listOf(BackendPluginId("com.example.core"), BackendPluginId("com.example.java")))
    }
    assertEquals(setOf("fleet.plugins.java", "core-user"), dependents.map { it.name }.toSet())
  }
}

/**
 * The sample workspace with only the provider named workspace still connected, plus a client
 * frontend-anonymous, so the view has disconnected providers and a third client to list.
 */
private val disconnected = Workspace.parse(File("stubs/workspace.json").readText()).let { w ->
  w.copy(hosts = w.hosts.map { h -> h.copy(providers = h.providers.map { it.copy(connected = it.name == "workspace") }) },
         clients = w.clients + ClientDescription("frontend-anonymous"))
}

class DisconnectedHealthCheckTest : HostTest(disconnected) {
  @Test
  fun `a disconnected provider is marked and its services show why they fail`() {
    assertShows(host.command("open health-check"), "fsdaemon (disconnected)", "  frontend-anonymous\n")
    assertShows(host.command("select fsdaemon (disconnected)"), "fsdaemon route-fsd (disconnected)",
                "Greeting\n  java.lang.IllegalStateException: FsService is unreachable: fsdaemon (route-fsd) is disconnected")
    val intellij = host.command("select intellij (disconnected)")
    assertShows(intellij, "<Reload>\n  java.lang.IllegalStateException: DiagnosticsService is unreachable",
                "<JvmProjectModelService>", "java.lang.IllegalStateException: JvmProjectModelService is unreachable")
    assertFalse(intellij.contains("[Disconnect]") || intellij.contains("[Connect]"), intellij)
    host.command("select DiagnosticsService")
    // Throw Exception on an unreachable DiagnosticsService must not reach the service, so its
    // message never appears in the printed output.
    assertFalse(printed { host.command("click Throw Exception") }.contains("Exception thrown on request"))
  }
}
