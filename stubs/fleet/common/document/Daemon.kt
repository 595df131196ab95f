// Stand-in for the host IDE's API (document daemons): the daemon services that work on documents.
package fleet.common.document

import com.jetbrains.rhizomedb.Entity
import fleet.common.topology.ServiceProviderEntity

/** A daemon service of a provider, working on documents. */
interface DaemonApi : Entity {
  var provider: ServiceProviderEntity
}

/** Links a document to a daemon service working on it. */
interface DocumentDaemonEntity : Entity {
  var document: DocumentEntity
  var daemonService: DaemonApi
}
