/*
 * Gives each list item the source set's id string as its key and ignores the project root.
 */
package fleet.plugins.devkit.frontend

import fleet.api.ProjectRootId
import fleet.java.protocol.JvmSourceSet
import noria.ReadScope

internal object SourceSetListKey : (ReadScope, Pair<ProjectRootId, JvmSourceSet>) -> String? {
  override fun invoke(scope: ReadScope, value: Pair<ProjectRootId, JvmSourceSet>): String? {
    return value.second.id.id
  }
}
