// Stand-in for the host IDE's API (workspaces): how a workspace is named.
package fleet.frontend.ui.workspaces

import fleet.common.WorkspaceEntity

fun WorkspaceEntity.readableName(): String = name.ifBlank { path.orEmpty().substringAfterLast('/') }
