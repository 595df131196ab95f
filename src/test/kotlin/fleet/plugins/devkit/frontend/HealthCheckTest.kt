package fleet.plugins.devkit.frontend

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HealthCheckTest : HostTest() {
  private fun show(vararg commands: String): String {
    host.command("open health-check")
    return commands.map { host.command(it) }.last()
  }

  @Test
  fun `the tree lists clients, hosts with their providers and services sorted, and documents`() {
    val tree = show("expand intellij")
    assertShows(tree, "Guest frontend (frontend-guest)", "▾ local machine", "▸ documents")
    val services = tree.lines().dropWhile { !it.contains("intellij") }.drop(1).takeWhile { it.startsWith("      ") }.map { it.trim() }
    assertTrue(services.isNotEmpty() && services == services.sorted(), services.toString())
  }

  @Test
  fun `host details name the host and link the services serving it`() =
    assertShows(show("select local machine"), "Host ID: host-local", "<FsService>", "<ExecService>")

  @Test
  fun `file-system greeting and exec environment come from this machine`() {
    assertShows(show("expand fsdaemon", "select FsService"), "Greeting", "\"userName\": \"${System.getProperty("user.name")}\"")
    assertShows(host.command("select ExecService"), "Environment", "PATH=${System.getenv("PATH")}")
  }

  @Test
  fun `backend info, rosetta and diagnostics show their values`() {
    assertShows(show("expand intellij", "select BackendService"), "Kind: intellij", "Version: 2025.1")
    assertShows(host.command("expand workspace") + host.command("select RosettaService"), "Rosetta Emulation: false")
    assertShows(host.command("select DiagnosticsService") + host.command("click Request thread dump"), "Process Memory", "java.lang.Thread.run")
  }

  @Test
  fun `a selected backend plug-in shows the loaded plug-ins that require it`() =
    assertShows(show("expand intellij", "select BackendPluginsService", "click Update list", "select com.example.java"),
                "Required by: fleet.plugins.java")

  @Test
  fun `banning a client is shown and undone`() {
    assertShows(show("select Guest frontend (frontend-guest)", "click Ban"), "[Unban]")
    assertShows(host.command("click Unban"), "[Ban]")
  }
}
