// Stand-in for the host IDE's API (topology): hosts, service providers, services and client connections as entities.
package fleet.common.topology

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.Schema
import com.jetbrains.rhizomedb.impl.ChangeImpl
import com.jetbrains.rhizomedb.impl.Registry
import com.jetbrains.rhizomedb.lookup
import fleet.api.NetworkDisruptionApi
import fleet.kernel.Kernel
import fleet.util.UID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass

data class HostId(val uid: UID) {
  override fun toString(): String = uid.id
}

/** A machine of the workspace. */
interface HostEntity : Entity {
  var label: String?
  var hostId: HostId

  companion object : EntityType<HostEntity>(HostEntity::class)
}

/** A process on a host that provides services, reached through its route. */
interface ServiceProviderEntity : Entity {
  var host: HostEntity
  var route: UID
  var presentableName: String
  var uid: UID
}

/**
 * A service of a provider; [api] names what it offers. [T] is the type of the object that does its work: the
 * behaviour is not in the database, each kernel keeps it in a [ServiceRegistry] by [uid].
 */
interface ServiceEntity<T> : Entity {
  var provider: ServiceProviderEntity
  var api: String
  var uid: UID
}

/** A service that serves a host (its file system, its processes...). */
interface HostServiceEntity<T> : ServiceEntity<T> {
  var servingHost: HostEntity
}

/** Another frontend or client connected to the workspace. */
interface ClientConnectionEntity : Entity {
  var route: UID
  var presentableName: String?
}

/** Names a service API; a service API's companion object is its descriptor, as in `all(NetworkDisruptionApi)`. */
open class ServiceApi<T : Any>(val type: KClass<T>) {
  val name: String get() = type.simpleName!!
}

/** A service entity with the object that does its work. */
data class Service<T>(val entity: ServiceEntity<T>)

val <T> Service<T>.api: T get() = entity.implementation

/** The services offering [api]. */
fun <T : Any> all(api: ServiceApi<T>): List<Service<T>> {
  @Suppress("UNCHECKED_CAST")
  return lookup(ServiceEntity<*>::api, api.name).map { Service(it as ServiceEntity<T>) }
}

/** The implementations of one kernel's services, by service uid. */
class ServiceRegistry {
  val implementations = ConcurrentHashMap<UID, Any>()

  companion object {
    private val registries = CopyOnWriteArrayList<ServiceRegistry>()

    fun of(kernel: Kernel): ServiceRegistry =
      kernel.extensions.computeIfAbsent("services") { ServiceRegistry().also { registries.add(it) } } as ServiceRegistry

    /** Service uids are unique, so the registry holding one is found without knowing the kernel. */
    fun find(uid: UID): Any? = registries.firstNotNullOfOrNull { it.implementations[uid] }
  }
}

/** The object that does the service's work; the services of a disconnected provider or a banned route can't be reached. */
@Suppress("UNCHECKED_CAST")
val <T> ServiceEntity<T>.implementation: T
  get() {
    val banned = provider.route in bannedRoutes()
    check(provider.connected && !banned) {
      "$api is unreachable: ${provider.presentableName} (${provider.route}) is ${if (banned) "banned" else "disconnected"}"
    }
    return ServiceRegistry.find(uid) as T? ?: error("no implementation of $api ($uid)")
  }

/** Creates a service entity of [type] for [provider] and registers its [implementation] in the kernel. */
fun <T : Any, E : ServiceEntity<T>> ChangeScope.newService(
  kernel: Kernel, type: KClass<E>, provider: ServiceProviderEntity, api: String, implementation: T, init: E.() -> Unit = {},
): E {
  val uid = UID.random()
  ServiceRegistry.of(kernel).implementations[uid] = implementation
  return new(type) {
    this.provider = provider
    this.api = api
    this.uid = uid
    init()
  }
}

val ServiceProviderEntity.hostId: HostId get() = host.hostId

private fun attribute(owner: KClass<*>, name: String): Int = Registry.attribute("${owner.java.name}/$name", Schema(false, false))
private val connectedAttribute = attribute(ServiceProviderEntity::class, "connected")
private val activeAttribute = attribute(ClientConnectionEntity::class, "active")

/** Whether the provider is connected; a change can disconnect and reconnect it. */
var ServiceProviderEntity.connected: Boolean
  get() = DbContext.threadBound.impl.get(eid, connectedAttribute) != false
  set(value) = ChangeImpl.require().set(eid, connectedAttribute, value)

/** A connection is active unless it is marked inactive or network disruption bans its route. */
val ClientConnectionEntity.isActive: Boolean
  get() = DbContext.threadBound.impl.get(eid, activeAttribute) != false && route !in bannedRoutes()

/** The routes network disruption bans, read even while its own provider can't be reached. */
private fun bannedRoutes(): Set<UID> = lookup(ServiceEntity<*>::api, NetworkDisruptionApi.name)
  .flatMap { (ServiceRegistry.find(it.uid) as NetworkDisruptionApi).bannedClients().value }.toSet()

fun ClientConnectionEntity.setActive(active: Boolean) = ChangeImpl.require().set(eid, activeAttribute, active)
