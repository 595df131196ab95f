// Stand-in for the host IDE's API (documents): documents, the files they come from, and where to open them.
package fleet.common.document

import andel.text.Text
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress

/** An open document and its text. */
interface DocumentEntity : Entity {
  var text: Text

  companion object : EntityType<DocumentEntity>(DocumentEntity::class)
}

/** Links a document to the file it was read from. */
interface DocumentFileEntity : Entity {
  var document: DocumentEntity
  var fileAddress: FileAddress
}

val DocumentEntity.documentFileEntity: DocumentFileEntity? get() = lookupOne(DocumentFileEntity::document, this)

/** Where a document is opened: the document, and its file when it has one. */
data class DocumentLocation(val document: DocumentEntity, val fileAddress: FileAddress?)

fun DocumentEntity.location(): DocumentLocation = DocumentLocation(this, documentFileEntity?.fileAddress)
