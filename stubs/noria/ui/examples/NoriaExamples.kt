// Stand-in for the host IDE's API (UI examples): the host's own galleries of its components.
package noria.ui.examples

import fleet.compose.theme.components.gallery.UiGallery
import noria.NoriaContext
import noria.model.components.TreeState
import noria.state
import noria.ui.components.MainDetail
import noria.ui.components.dropDownList
import noria.ui.components.list.listModel
import noria.ui.components.split.SplitPart
import noria.ui.components.split.SplitState
import noria.ui.components.split.StretchPolicy
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeViewOptions
import noria.ui.components.tree.treeModel
import noria.ui.text.Link
import androidx.compose.ui.unit.dp

object NoriaExamples {
  fun noriaExamples(): List<UiGallery> = listOf(
    UiGallery("Link") {
      val clicks = state { 0 }
      Link("Click me") { clicks.update { it + 1 } }
      child("text", "Clicked ${read(clicks)} times")
    },
    UiGallery("Tree") {
      fun item(name: String, children: List<String> = emptyList()): TreeItem<String> =
        TreeItem(id = name, value = name, hasChildren = children.isNotEmpty(), childrenProvider = { children.map { item(it) } },
                 content = { _, _ -> child("text", name) })
      val root = TreeItem(id = Unit, value = "", hasChildren = true, isVisible = false,
                          childrenProvider = { listOf(item("Fruits", listOf("Apple", "Pear")), item("Vegetables", listOf("Leek"))) },
                          content = { _, _ -> })
      val policy = StretchPolicy.PartPreserve(SplitPart.FIRST, 120.dp, 24.dp)
      MainDetail(treeModel = treeModel(root, TreeViewOptions(), state { TreeState() }), splitStretchPolicy = policy,
                 splitState = state { SplitState(policy) }, mainScroll = { value, _ -> if (value.isNotEmpty()) child("text", "Selected: $value") })
    },
    UiGallery("List") {
      val model = listModel(listOf("One", "Two", "Three")) { value, _ -> child("text", value) }
      MainDetail(model) { value, _ -> child("text", "Selected: $value") }
    },
    UiGallery("Drop-down") {
      val chosen = state { "Red" }
      dropDownList(listOf("Red", "Green", "Blue"), read(chosen), { it }) { color -> chosen.update { color } }
    },
  )
}
