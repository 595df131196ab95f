/*
 * Tests the frontend and workspace database viewers through host commands. It covers the tree of
 * statistics, query and entity types, entity and type details, statistic tables, the query runner
 * and selection history, plus the helper functions behind them. Row ids are read from the rendered
 * text and fed back as select or click arguments.
 */
package fleet.plugins.devkit.frontend.db

import andel.text.Text
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.byEntityType
import fleet.common.WorkspaceEntity
import fleet.frontend.navigation.navigator
import fleet.kernel.StorageKey
import fleet.kernel.storeDurably
import fleet.plugins.devkit.frontend.HostTest
import kotlinx.serialization.json.Json
import noria.model.components.TreePath
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class DatabaseViewerTest : HostTest() {
  private fun open(viewer: String = "frontendDbViewer") = host.command("open $viewer")
  /**
   * Finds the first occurrence of prefix followed by # and an eid, as in "…HostEntity#42", so
   * tests need no fixed eids. If nothing matches, the !! fails the test.
   */
  private fun row(output: String, prefix: String) = Regex(Regex.escape(prefix) + "#\\d+").find(output)!!.value

  @Test
  fun `tree lists statistics, the query, then entity types by ident with counts`() {
    val shown = open()
    val lines = shown.lines()
    val types = lines.filter { it.startsWith("▸ ") }
    assertTrue(lines.indexOf("  All Shared Entities Statistics") < lines.indexOf("  Database Query"), shown)
    assertTrue(lines.indexOf("  Database Query") < lines.indexOf(types.first()), shown)
    assertEquals(types.sorted(), types)
    assertShows(shown, "  Workspace Durable Entities Statistics", "▸ fleet.common.topology.ServiceProviderEntity (3)")
    val expanded = host.command("expand fleet.common.topology.ServiceProviderEntity (3)")
    // Expanding the type lists exactly its three entities, each on a line indented four spaces.
    assertEquals(3, Regex("\n    fleet.common.topology.ServiceProviderEntity#\\d+").findAll(expanded).count(), expanded)
    assertShows(open("workspaceDbViewer"), "== Workspace Database ==", "▸ fleet.common.topology.HostEntity (1)")
  }

  @Test
  fun `entity shows its data and partition, links navigate, Delete retracts it from both kernels`() {
    open()
    // Searching only after the ▾ of the expanded node picks one of its child rows rather than an
    // earlier mention.
    val window = row(host.command("expand fleet.frontend.layout.WindowEntity (1)").substringAfter("▾"), "fleet.frontend.layout.WindowEntity")
    assertShows(host.command("select $window"), "(frontend partition)")
    open("workspaceDbViewer")
    val service = row(host.command("expand fleet.common.topology.ServiceEntity (2)").substringAfter("▾"), "fleet.common.topology.ServiceEntity")
    val shown = host.command("select $service")
    assertShows(shown, "(shared partition)", "Type:fleet.common.topology.ServiceEntity", "fleet.common.topology.ServiceEntity/api", "[Delete]")
    // Takes the first provider link in the details below the header. drop(1) removes the link's
    // leading < so the id can be clicked.
    val provider = row(shown.substringAfter("── "), "<fleet.common.topology.ServiceProviderEntity").drop(1)
    val linked = host.command("click $provider")
    assertShows(linked, "── $provider ──", "$provider *", "Back references", "<$service>")
    // Delete retracts the provider that is now selected. Providers go from three to two here and,
    // after reopening, in the frontend viewer too, while both services remain.
    assertShows(host.command("click Delete"), "fleet.common.topology.ServiceProviderEntity (2)", "fleet.common.topology.ServiceEntity (2)")
    assertShows(open(), "fleet.common.topology.ServiceProviderEntity (2)", "fleet.common.topology.ServiceEntity (2)")
  }

  @Test
  fun `entity type lists its entities as links`() {
    open()
    val shown = host.command("select fleet.common.topology.ServiceProviderEntity (3)")
    assertShows(shown, "── fleet.common.topology.ServiceProviderEntity (3) ──", "(schema partition)")
    assertEquals(3, Regex("<fleet.common.topology.ServiceProviderEntity#\\d+>").findAll(shown).count(), shown)
  }

  @Test
  fun `statistics count and size entity types, reload computes them again`() {
    open()
    val all = host.command("select All Shared Entities Statistics").substringAfter("── All Shared")
    assertShows(all, "[reload]", "Entity Type", "Count", "Size", "<fleet.common.topology.ServiceProviderEntity>")
    val lines = all.lines().map { it.trim() }
    // The table prints column by column, each header followed by its cells. So a column is the
    // lines between its header and the next one, and a row is the same index in every column. Here
    // the provider's position among the entity types picks its count, 3.
    fun column(from: String, to: String) = lines.subList(lines.indexOf(from) + 1, lines.indexOf(to))
    assertEquals("3", column("Count", "Size")[column("Entity Type", "Count").indexOf("<fleet.common.topology.ServiceProviderEntity>")], all)
    val durable = host.command("select Workspace Durable Entities Statistics").substringAfter("── Workspace")
    assertShows(durable, "<fleet.common.document.DocumentEntity>", "KB")
    // WorkspaceEntity is not durable until it is stored under the workspace key below, and reload
    // must pick that up.
    assertFalse(durable.contains("<fleet.common.WorkspaceEntity>"), durable)
    host.kernel.changeSync { storeDurably(byEntityType(WorkspaceEntity::class).single(), StorageKey("workspace")) }
    assertShows(host.command("click reload"), "<fleet.common.WorkspaceEntity>")
    assertShows(host.command("select Entities in Shared Partition Statistics"), "<fleet.common.topology.HostEntity>")
  }

  @Test
  fun `query examples run on the database, errors show`() {
    open()
    host.command("select Database Query")
    for (example in 1..3) {
      host.command("pick $example")
      val shown = host.command("click Run")
      assertShows(shown, "fileAddress", "host-local:${java.io.File("pom.xml").absolutePath}")
      assertFalse(shown.contains("Error:"), shown)
    }
    host.command("pick 2")
    assertShows(host.command("click Run"), "username", System.getProperty("user.name"))
    host.command("edit SELECT * FROM Nope")
    assertShows(host.command("click Run"), "Error: Table \"Nope\" not found")
    open("workspaceDbViewer")
    host.command("select Database Query")
    host.command("pick 2")
    val table = host.command("click Run").substringAfterLast("────").lines().map { it.trim() }.filter { it.isNotEmpty() }
    // In the workspace database, example 2 yields only its two column headers and no rows, as the
    // lines after the last rule show.
    assertEquals(listOf("fileAddress", "username"), table)
  }

  @Test
  fun `selection records item and history, back selects the previous item, leaving Root replaces`() {
    // Reads each entry of the active tab's history as a JSON DatabaseViewerLocation and keeps its
    // selected item.
    val history = { host.kernel.navigator.active!!.history.map { Json.decodeFromString(DatabaseViewerLocation.serializer(), it).item } }
    for (viewer in listOf("frontendDbViewer", "workspaceDbViewer")) {
      open(viewer)
      host.command("select fleet.common.topology.HostEntity (1)")
      host.command("select " + row(host.command("expand fleet.common.topology.HostEntity (1)").substringAfter("▾"), "fleet.common.topology.HostEntity"))
      // Selecting the type and then one of its entities leaves two history entries, and the viewer
      // entity must hold the entity as its current item.
      val (type, entity) = history()
      assertTrue(type is DatabaseViewTreeItem.EntityType && entity is DatabaseViewTreeItem.Entity, history().toString())
      assertTrue(DbContext.withDb(host.kernel.dbState.value) { byEntityType(DatabaseViewerEntity::class).any { it.currentItem == entity } })
      // back returns to the type, marked in the tree and shown in the details, and drops the
      // entity's entry from history.
      assertShows(host.command("back"), "fleet.common.topology.HostEntity (1) *", "── fleet.common.topology.HostEntity (1) ──")
      assertEquals(listOf(type), history())
    }
  }

  @Test
  fun `statistic types, partitions, value strings and tree paths`() {
    assertEquals(
      listOf(DatabaseStatisticsType.AllSharedEntities, DatabaseStatisticsType.SharedPartitionEntities,
             DatabaseStatisticsType.DurableEntities(StorageKey("workspace"))),
      statisticTypes(host.kernel.dbState.value))
    assertEquals("Workspace Durable Entities Statistics", DatabaseStatisticsType.DurableEntities(StorageKey("workspace")).presentation)
    // By eid ushr 24, these eids fall in partitions 0, 2, 3 and 7. Only that number is expected to
    // choose the name, so the +9 changes nothing and an unnamed partition reads as its number.
    assertEquals(listOf("schema partition", "shared partition", "frontend partition", "partition 7"),
                 listOf(5, 2 shl 24, (3 shl 24) + 9, 7 shl 24).map(::presentablePartition))
    val forty = "a".repeat(40)
    assertEquals("\"$forty\"", valueToString(Text.makeText(forty)))
    // A text of up to 40 characters is shown whole. At 41 characters only the first 40 are kept,
    // followed by an ellipsis inside the quotes.
    assertEquals("\"$forty…\"", valueToString(Text.makeText(forty + "b")))
    assertEquals("42", valueToString(42))
    val root = TreePath(Unit, null)
    val entity = DatabaseViewTreeItem.Entity(6, 99, "X")
    assertEquals(root, DatabaseViewTreeItem.Root.toTreePath())
    // An entity's path runs through its type, built from the entity's first and last fields, up to
    // the root. Every other item sits directly under the root.
    assertEquals(TreePath(entity, TreePath(DatabaseViewTreeItem.EntityType(6, "X"), root)), entity.toTreePath())
    for (item in listOf(DatabaseViewTreeItem.EntityType(6, "X"), DatabaseViewTreeItem.Query("Q"), DatabaseViewTreeItem.Stats(DatabaseStatisticsType.AllSharedEntities)))
      assertEquals(TreePath(item, root), item.toTreePath())
  }
}
