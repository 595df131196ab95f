// Stand-in for the host IDE's API (navigation to documents): new documents and the host's view of their text.
package fleet.frontend.navigation

import andel.text.Text
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.entity
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentLocation
import fleet.kernel.plugins.PluginScope
import fleet.navigation.common.api.ViewTypeId
import kotlinx.serialization.builtins.serializer

/** A document with [text]; a new one ([isNew]) has not been saved yet, which the stand-in does not track. */
fun ChangeScope.createDocument(text: Text, isNew: Boolean): DocumentEntity =
  new(DocumentEntity::class) { this.text = text }

/** Opens the document in the host's document view, under [title]. */
fun DocumentLocation.toNavigationParams(title: String? = null): NavigationParams =
  NavigationParams(DOCUMENT_VIEW, document.eid.toString(), title)

private const val DOCUMENT_VIEW = "document"

/** The host's view type showing a document's text; its location is the document's eid. */
internal fun Navigator.documentViewType(scope: PluginScope) = viewTypes.getOrPut(DOCUMENT_VIEW) {
  ViewTypeBuilder(ViewTypeId<Int>(DOCUMENT_VIEW), Int.serializer(), scope).apply {
    displayName = "Document"
    open = Open { eid ->
      val document = entity(eid) as? DocumentEntity
      document?.let { doc -> View(doc) { Renderer { child("text", doc.text.toString()) } } }
    }
  }
}
