package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import kotlin.reflect.KClass

/** What a health check renderer is registered for: an entity class or an entity type (compared by value). */
sealed interface EntityClassOrType {
  data class Class(val entityClass: KClass<out Entity>) : EntityClassOrType
  data class Type(val entityType: EntityType<*>) : EntityClassOrType
}
