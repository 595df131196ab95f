// Stand-in for the host IDE's API (document services): which provider serves a document, with which APIs.
package fleet.common.services

import com.jetbrains.rhizomedb.Entity
import fleet.common.document.DocumentEntity
import fleet.common.topology.ServiceProviderEntity

interface DocumentServiceInfoEntity : Entity {
  var documentEntity: DocumentEntity
  var serviceProviderEntity: ServiceProviderEntity
  var apis: List<String>
}
