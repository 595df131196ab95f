/*
 * Checks the gallery and test tree views, including a gallery added to the shared uiGalleries list
 * and which tab the navigator closes at its tab limit.
 */
package fleet.plugins.devkit.frontend

import fleet.compose.theme.components.gallery.UiGallery
import fleet.frontend.navigation.navigator
import fleet.frontend.ui.`internal`.uiGalleries
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ViewsTest : HostTest() {
  @Test
  fun `the gallery shows the examples and the registered galleries and is never closed automatically`() {
    val registered = UiGallery("Registered gallery") { child("text", "from a plug-in") }
    uiGalleries.add(registered)
    try {
      assertShows(host.command("open gallery"), "== Gallery ==", "<Click me>", "Tree", "Drop-down", "Registered gallery", "from a plug-in")
    }
    finally {
      // uiGalleries outlives the test, so the added gallery is removed even when the assertion
      // fails.
      uiGalleries.remove(registered)
    }
    assertShows(host.command("click Click me"), "Clicked 1 times")
    // With two tabs allowed, opening two more views closes health-check, not the gallery.
    host.kernel.navigator.maxTabs = 2
    host.command("open health-check")
    host.command("open test-ui-tree")
    assertEquals(listOf("gallery", "test-ui-tree"), host.kernel.navigator.tabs.map { it.type.id.id })
  }

  @Test
  fun `the test tree shows the dump of the focus tree`() {
    assertShows(host.command("open test-ui-tree"), "== Test Tree ==", "Dumped tree", "root\n  view test-ui-tree")
  }
}
