/*
 * Holds the three attribute ids handed over by the registrar, readable from outside but settable
 * only inside this class, and creates entities on request.
 */
package fleet.plugins.devkit.frontend.db

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class DatabaseViewerEntityGeneratedSchema(
  currentItemAttr: Long,
  kernelAttr: Long,
  treeStateAttr: Long,
) : EntityFactory {
  public var currentItemAttr: Long = currentItemAttr
    private set

  public var kernelAttr: Long = kernelAttr
    private set

  public var treeStateAttr: Long = treeStateAttr
    private set

  /**
   * Each new entity receives this schema, so all entities share these attribute ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity =
      DatabaseViewerEntityGeneratedImpl(eid, initialized, this)
}
