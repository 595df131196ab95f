// Stand-in for the host IDE's API (navigation ids): the id of a view type, typed by its location.
package fleet.navigation.common.api

import kotlinx.serialization.Serializable

@Serializable
data class ViewTypeId<T>(val id: String) {
  override fun toString(): String = id
}
