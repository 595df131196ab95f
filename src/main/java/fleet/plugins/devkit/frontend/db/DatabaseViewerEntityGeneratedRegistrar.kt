/*
 * Registers the DatabaseViewerEntity schema with a SchemaBuilder. It records two superclasses,
 * then links the entity's three properties to any attributes the builder already knows. It then
 * declares the currentItem, kernel and treeState attributes under namespaced ids. Last, it looks
 * each attribute up again and passes its id, as a Long, to DatabaseViewerEntityGeneratedSchema,
 * which serves as the entity factory.
 */
package fleet.plugins.devkit.frontend.db

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor

public object DatabaseViewerEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DatabaseViewerEntity::class)
    // This lookup runs before the declarations below and may yield null; a property is attached
    // only when its lookup finds an attribute, and is otherwise skipped without error.
    val kernelAttr = RTfindAttribute(DatabaseViewerEntity::kernel)
    if (kernelAttr != null) RTaddPropertyToAttribute(kernelAttr, DatabaseViewerEntity::kernel)
    val treeStateAttr = RTfindAttribute(DatabaseViewerEntity::treeState)
    if (treeStateAttr != null) RTaddPropertyToAttribute(treeStateAttr, DatabaseViewerEntity::treeState)
    val currentItemAttr = RTfindAttribute(DatabaseViewerEntity::currentItem)
    if (currentItemAttr != null) RTaddPropertyToAttribute(currentItemAttr, DatabaseViewerEntity::currentItem)
    // All three declarations use the same flags except indexed: currentItem is left unindexed,
    // while kernel and treeState below set indexed = true.
    RTdeclareAttribute(this,
      ref =
          DatabaseViewerEntity::currentItem,
      namespacedId = "fleet.plugins.devkit.frontend.db.DatabaseViewerEntity/currentItem",
      schemaConstructor = RTSchemaConstructor(
        applyIndex = false,
        cascadeDelete = false,
        composite = false,
        fulltext = false,
        identity = false,
        indexInProperties = false,
        indexed = false,
        unique = false,
      ),
    )
    RTdeclareAttribute(this,
      ref =
          DatabaseViewerEntity::kernel,
      namespacedId = "fleet.plugins.devkit.frontend.db.DatabaseViewerEntity/kernel",
      schemaConstructor = RTSchemaConstructor(
        applyIndex = false,
        cascadeDelete = false,
        composite = false,
        fulltext = false,
        identity = false,
        indexInProperties = false,
        indexed = true,
        unique = false,
      ),
    )
    RTdeclareAttribute(this,
      ref =
          DatabaseViewerEntity::treeState,
      namespacedId = "fleet.plugins.devkit.frontend.db.DatabaseViewerEntity/treeState",
      schemaConstructor = RTSchemaConstructor(
        applyIndex = false,
        cascadeDelete = false,
        composite = false,
        fulltext = false,
        identity = false,
        indexInProperties = false,
        indexed = true,
        unique = false,
      ),
    )
    // These lookups come after the three declarations, so each !! asserts the attribute now
    // exists; if one were missing, this would throw a NullPointerException instead of passing a
    // null id on.
    return DatabaseViewerEntityGeneratedSchema(
      currentItemAttr = RTfindAttribute(DatabaseViewerEntity::currentItem)!!.toLong(),
      kernelAttr = RTfindAttribute(DatabaseViewerEntity::kernel)!!.toLong(),
      treeStateAttr = RTfindAttribute(DatabaseViewerEntity::treeState)!!.toLong(),
    )
  }
}
