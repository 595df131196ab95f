/*
 * Closed set of database view tree node kinds, each holding the ids, ident, statistics kind or
 * query text it needs.
 */
package fleet.plugins.devkit.frontend.db

import kotlinx.serialization.Serializable

@Serializable
sealed class DatabaseViewTreeItem {
    /**
     * Root carries no data, so one shared instance stands for the top node.
     */
    @Serializable
    data object Root : DatabaseViewTreeItem()

    @Serializable
    data class EntityType(val typeEid: Int, val ident: String) : DatabaseViewTreeItem()

    @Serializable
    data class Entity(val identId: Int, val entityId: Int, val ident: String) : DatabaseViewTreeItem()

    @Serializable
    data class Stats(val statisticsType: DatabaseStatisticsType) : DatabaseViewTreeItem()

    @Serializable
    data class Query(val presentation: String) : DatabaseViewTreeItem()
}
