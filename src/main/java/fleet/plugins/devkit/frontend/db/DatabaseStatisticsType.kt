/*
 * Lists the kinds of database statistics the viewer can show, each serializable and carrying a
 * display title. The durable variant builds its title from its storage key's storage name,
 * capitalized with the current locale.
 */
package fleet.plugins.devkit.frontend.db

import fleet.kernel.StorageKey
import fleet.util.capitalizeWithCurrentLocale
import kotlinx.serialization.Serializable

@Serializable
sealed class DatabaseStatisticsType {
  abstract val presentation: String
  @Serializable
  data class DurableEntities(val storageKey: StorageKey) : DatabaseStatisticsType() {
    override val presentation: String = "${storageKey.storage.capitalizeWithCurrentLocale()} Durable Entities Statistics"
  }

  @Serializable
  data object AllSharedEntities : DatabaseStatisticsType() {
    override val presentation: String = "All Shared Entities Statistics"
  }

  @Serializable
  data object SharedPartitionEntities: DatabaseStatisticsType() {
    override val presentation: String = "Entities in Shared Partition Statistics"
  }
}
