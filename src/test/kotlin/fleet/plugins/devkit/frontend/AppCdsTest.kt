/*
 * Runs the AppCDS flow on an internal-mode workspace whose dock paths point at shell scripts in a
 * temporary directory. Each script appends its own name to a log file, so the log records which
 * executables ran and in what order. The tests cover a confirmed build from the Try Out button, a
 * failing class-list script, and a cancelled dialog. A second class checks that nothing is
 * registered without the paths.
 */
package fleet.plugins.devkit.frontend

import fleet.frontend.layout.HostInput
import fleet.host.Workspace
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import java.io.File
import java.nio.file.Files

/** AppCDS on a workspace whose dock paths name shell scripts the tests write. */
class AppCdsTest : HostTest(Workspace("appcds", internalMode = true, dockPaths = mapOf(
  "appCDSDumpPath" to "$dir/app.jsa",
  "appCDSBuildClassListExecutablePath" to "$dir/classlist.sh",
  "appCDSDumpExecutablePath" to "$dir/dump.sh",
))) {
  companion object {
    /**
     * Lives in the companion so it already exists when the superclass constructor arguments, which
     * interpolate it, are evaluated.
     */
    val dir: File = Files.createTempDirectory("appcds").toFile().apply { deleteOnExit() }
  }

  /**
   * Removed as each instance is created, so a test only sees lines written by its own run. The
   * cancel test depends on the file being absent.
   */
  private val log = File(dir, "log").apply { delete(); deleteOnExit() }

  /**
   * Only classlist.sh takes extra commands, run after its log line; dump.sh has an empty body and
   * so exits with 0.
   */
  private fun scripts(classlistBody: String = "") {
    for ((name, body) in listOf("classlist.sh" to classlistBody, "dump.sh" to "")) {
      File(dir, name).apply { writeText("#!/bin/sh\necho $name >> $log\n$body\n"); setExecutable(true); deleteOnExit() }
    }
  }

  @Test
  fun `Try Out confirmed runs both executables under progress and reports success`() {
    scripts()
    // Answers the dialog so the confirmed path runs.
    HostInput.answer = { "1" }
    assertShows(host.command("notifications"), "info AppCDS: Improve startup performance", "[Try Out]")
    assertShows(printed { host.command("click Try Out") }, "== Dump AppCDS? ==", "Progress: Building AppCDS - Building classes list",
                "Progress: Building AppCDS - Dumping CDS", "AppCDS successfully built")
    // Both names in this order prove the dump ran only after the class list.
    assertEquals("classlist.sh\ndump.sh\n", log.readText())
  }

  @Test
  fun `a failing executable gives its output and stops the build`() {
    // Exit code 3 makes runProcess return false, so dump.sh never runs and the log holds only
    // "classlist.sh".
    scripts("echo some output; echo some error >&2; exit 3")
    HostInput.answer = { "1" }
    host.command("run dump-app-cds")
    val shown = host.command("notifications")
    assertShows(shown, "Failed to build AppCDS", "[Show Output]")
    assertFalse(shown.contains("successfully"), shown)
    assertEquals("classlist.sh\n", log.readText())
    assertShows(host.command("click Show Output"), "== AppCDS Output ==", "classlist.sh finished with exit code 3.",
                "STDOUT\n===\nsome output", "STDERR\n===\nsome error")
  }

  @Test
  fun `cancel runs nothing`() {
    scripts()
    HostInput.answer = { "Cancel" }
    assertShows(printed { host.command("run dump-app-cds") }, "== Dump AppCDS? ==")
    // No script ran, so nothing ever created the log file.
    assertFalse(log.exists())
    val shown = host.command("notifications")
    assertFalse(shown.contains("built"), shown)
  }
}

class AppCdsWithoutPathsTest : HostTest(Workspace("plain", internalMode = true)) {
  @Test
  fun `without the dock paths nothing is registered`() {
    // No action with this id appears among the started contributions, and no suggestion was
    // posted.
    assertFalse(started.contains("dump-app-cds"), started)
    assertShows(host.command("notifications"), "No notifications")
  }
}
