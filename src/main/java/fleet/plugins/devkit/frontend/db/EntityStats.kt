package fleet.plugins.devkit.frontend.db

import kotlinx.serialization.Serializable

/** Statistics of one entity type: how many entities it has and the serialized size of their datoms in bytes. */
@Serializable
data class EntityStats(val typeEid: Int, val type: String, val count: Int, val size: Int)
