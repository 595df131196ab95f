/*
 * Runs the devkit's internal actions through the host's run command and checks what they cause.
 * That covers errors gathered in the kernel's ActionRegistry, errors logged to KLoggers,
 * notifications, the focused window's size and printed output, and, in a child JVM, a crash.
 * errors is read again at each use, so it lists every error reported so far in the test.
 */
package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.DbContext
import fleet.frontend.layout.HostInput
import fleet.frontend.layout.lastFocusedWindow
import fleet.util.logging.KLoggers
import noria.model.ActionRegistry
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File
import java.util.concurrent.TimeUnit

class InternalActionsTest : HostTest() {
  private val errors get() = ActionRegistry.of(host.kernel).errors.map { it.message }

  @Test
  fun `thrown errors are reported by the host`() {
    for (id in listOf("throw-exception", "throwing-action", "throwing-intent")) host.command("run $id")
    assertEquals(List(3) { "This is exception message" }, errors)
  }

  @Test
  fun `throw and log and log errors log their errors`() {
    // KLoggers.errors may already hold entries, so only those added after this count is taken are
    // checked.
    val before = KLoggers.errors.size
    host.command("run throw-and-log")
    host.command("run log-errors")
    // The wait gives logging that happens after the commands return time to finish before the
    // eleven expected entries are counted.
    Thread.sleep(1500)
    val logged = KLoggers.errors.drop(before)
    assertTrue(logged.first().contains("very very") && logged.first().contains("long exception message"), logged.first())
    assertEquals(11, logged.size, logged.joinToString("\n"))
  }

  @Test
  fun `out of memory and the backend's out of memory are reported`() {
    host.command("run out-of-memory")
    host.command("run throw-oom")
    assertTrue(errors.size == 2 && errors.last()!!.contains("host-local"), errors.toString())
  }

  @Test
  fun `gc and the keychain check run`() {
    host.command("run gc")
    assertShows(host.command("run keychain-check") + host.command("notifications"), "Keychain ok", "Backend: intellij")
  }

  @Test
  fun `resize window takes a valid size only`() {
    // The first run reads "640 480" and resizes the window. The second reads "wide", which is
    // refused with Incorrect size, so the window stays 640 by 480.
    val answers = ArrayDeque(listOf("640 480", "wide"))
    HostInput.answer = { answers.removeFirst() }
    host.command("run resize-window")
    assertShows(printed { host.command("run resize-window") }, "Incorrect size")
    assertEquals("640 480", host.kernel.dbState.value.let { db ->
      DbContext.withDb(db) {
        lastFocusedWindow()!!.size.let { "${it.width.toInt()} ${it.height.toInt()}" }
      }
    })
  }

  @Test
  fun `test notifications show and their buttons and links work`() {
    for (id in listOf("title-only-notification", "sticky-notification", "button-and-links-notification")) host.command("run $id")
    assertShows(host.command("notifications"), "(0) Only title", "Sticky notification 2 (sticky)", "<Action 6>")
    assertShows(host.command("click Update"), "Updated notification")
    assertTrue(!host.command("click Delete").contains("Updated notification"))
  }

  @Test
  fun `print markup prints the markup at the editor's caret, reveal file reveals the editor's file`() {
    val file = File.createTempFile("markup", ".kt").apply { deleteOnExit(); writeText("val answer = \"forty two\"\n") }
    assertShows(host.command("editor ${file.path} 15"), "caret at 15")
    // In val answer = "forty two", the string literal spans offsets 13 to 24, so the caret at 15
    // lies inside it and that range is reported with the string style.
    assertShows(printed { host.command("run print-markup") }, "Markup(from=13, to=24, style=string)")
    assertShows(printed { host.command("run reveal-file") }, "File manager: ${file.parent}, selected ${file.name}")
  }

  @Test
  fun `progress loop shows lorem text and its fraction`() =
    assertShows(printed { host.command("run progress-loop") }, "Progress: Lorem ipsum dolor sit amet", "aliqua. - 0%")

  @Test
  fun `unsafe memory write crashes the process`() {
    val java = File(System.getProperty("java.home"), "bin/java").path
    // Starts a separate JVM on this classpath, running the host's main on the sample workspace.
    // -XX:ErrorFile sends the crash log to the temp directory, with %p replaced by the process id.
    val process = ProcessBuilder(java, "-XX:ErrorFile=" + File(System.getProperty("java.io.tmpdir"), "hs_err_pid%p.log"), "-cp", System.getProperty("java.class.path"), "fleet.host.MainKt", "stubs/workspace.json")
      .redirectErrorStream(true).start()
    process.outputStream.bufferedWriter().use { it.write("run unsafe\nquit\n") }
    assertTrue(process.waitFor(60, TimeUnit.SECONDS))
    // A zero exit would mean quit was reached, so the unsafe write did not kill the process.
    assertTrue(process.exitValue() != 0, "the process should die")
  }
}
