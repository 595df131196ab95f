/*
 * Change body that deletes a single entity, looked up by id, within the given change scope.
 */
package fleet.plugins.devkit.frontend.db

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.entity

internal class DeleteEntityChange(private val entityId: Int) : (ChangeScope) -> Unit {
    override fun invoke(scope: ChangeScope) {
      with(scope) {
        // When no entity has this id the lookup gives null, so the change does nothing.
        entity(entityId)?.let { entity ->
          delete(entity)
        }
      }
    }
}
