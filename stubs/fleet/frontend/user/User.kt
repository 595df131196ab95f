// Stand-in for the host IDE's API (users): the user of this frontend and its client id.
package fleet.frontend.user

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.byEntityType
import fleet.util.UID
import kotlinx.serialization.Serializable

/** A client's id: its route in the workspace. */
@Serializable
data class ClientId(val uid: UID)

interface UserEntity : Entity {
  var username: String
  var clientId: ClientId
}

/** The user of this frontend; the host creates it with the route of this frontend's client connection. */
fun currentUser(): UserEntity = byEntityType(UserEntity::class).firstOrNull() ?: error("no UserEntity: the host creates one")
