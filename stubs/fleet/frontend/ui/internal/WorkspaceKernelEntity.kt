// Stand-in for the host IDE's API (frontend internals): the kernel of the workspace this frontend is connected to.
package fleet.frontend.ui.`internal`

import com.jetbrains.rhizomedb.Entity
import fleet.kernel.Kernel

interface WorkspaceKernelEntity : Entity {
  var kernel: Kernel
}
