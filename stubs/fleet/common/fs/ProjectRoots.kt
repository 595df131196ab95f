// Stand-in for the host IDE's API (project roots): the roots a backend has opened and their status.
package fleet.common.fs

import com.jetbrains.rhizomedb.Entity
import fleet.api.FileAddress
import fleet.api.ProjectRootId
import fleet.api.ProjectRootStatus
import fleet.common.ProjectRootsHookService

data class ProjectRoot(val id: ProjectRootId, val fileAddress: FileAddress)

interface SharedProjectRootStatusEntity : Entity {
  var service: ProjectRootsHookService
  var root: ProjectRoot
  var status: ProjectRootStatus
}
