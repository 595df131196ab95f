package fleet.plugins.devkit.frontend.db

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor

public object DatabaseViewerEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(fleet.plugins.devkit.frontend.db.DatabaseViewerEntity::class)
    val kernelAttr = RTfindAttribute(fleet.plugins.devkit.frontend.db.DatabaseViewerEntity::kernel)
    if (kernelAttr != null) RTaddPropertyToAttribute(kernelAttr, fleet.plugins.devkit.frontend.db.DatabaseViewerEntity::kernel)
    val treeStateAttr = RTfindAttribute(fleet.plugins.devkit.frontend.db.DatabaseViewerEntity::treeState)
    if (treeStateAttr != null) RTaddPropertyToAttribute(treeStateAttr, fleet.plugins.devkit.frontend.db.DatabaseViewerEntity::treeState)
    val currentItemAttr = RTfindAttribute(fleet.plugins.devkit.frontend.db.DatabaseViewerEntity::currentItem)
    if (currentItemAttr != null) RTaddPropertyToAttribute(currentItemAttr, fleet.plugins.devkit.frontend.db.DatabaseViewerEntity::currentItem)
    RTdeclareAttribute_fnNvajE(
      ref =
          fleet.plugins.devkit.frontend.db.DatabaseViewerEntity::currentItem,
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
    RTdeclareAttribute_fnNvajE(
      ref =
          fleet.plugins.devkit.frontend.db.DatabaseViewerEntity::kernel,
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
    RTdeclareAttribute_fnNvajE(
      ref =
          fleet.plugins.devkit.frontend.db.DatabaseViewerEntity::treeState,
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
    return DatabaseViewerEntityGeneratedSchema(
      currentItemAttr = RTfindAttribute(fleet.plugins.devkit.frontend.db.DatabaseViewerEntity::currentItem)!!.toLong(),
      kernelAttr = RTfindAttribute(fleet.plugins.devkit.frontend.db.DatabaseViewerEntity::kernel)!!.toLong(),
      treeStateAttr = RTfindAttribute(fleet.plugins.devkit.frontend.db.DatabaseViewerEntity::treeState)!!.toLong(),
    )
  }
}
