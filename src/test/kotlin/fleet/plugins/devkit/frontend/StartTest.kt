/*
 * Holds HostTest, which starts a Host on a workspace each time a test instance is built and stops
 * it after each test. It also provides printed to capture standard output and assertShows for
 * substring checks. StartTest checks the start-up listing and a first view.
 */
package fleet.plugins.devkit.frontend

import fleet.host.Host
import fleet.host.Workspace
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

/** A stand-in host on [workspace] (by default the sample), with the plug-in loaded through DevkitFrontendPlugin. */
abstract class HostTest(workspace: Workspace = Workspace.parse(File("stubs/workspace.json").readText())) {
  val host = Host(workspace)
  val started = host.start()

  @AfterEach
  fun stop() = host.stop()

  /** What [f] prints to standard output, with what it returns. */
  fun printed(f: () -> String): String {
    val out = System.out
    val buffer = ByteArrayOutputStream()
    // Autoflush makes every print land in the buffer before it is read.
    System.setOut(PrintStream(buffer, true))
    try {
      return f() + "\n" + buffer.toString()
    }
    finally {
      System.setOut(out)
    }
  }

  fun assertShows(output: String, vararg lines: String) {
    // Each line only has to occur somewhere in output, in any order.
    for (line in lines) assertTrue(output.contains(line), "expected \"$line\" in:\n$output")
  }
}

class StartTest : HostTest() {
  @Test
  fun `the plug-in contributes its view types and a view opens`() {
    assertShows(started, "health-check", "frontendDbViewer", "workspaceDbViewer", "gallery", "test-ui-tree")
    assertShows(host.command("open health-check"), "== Health Check ==", "▾ local machine", "Select element to see the details")
    // An unknown command is answered and the open view is printed again.
    assertShows(host.command("frobnicate"), "Unknown command: frobnicate", "== Health Check ==")
  }
}
