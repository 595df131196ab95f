// Stand-in for the host IDE's API (reactive queries): queries over the database and the matches they find as it changes.
package fleet.kernel.rete

import com.jetbrains.rhizomedb.DbContext
import fleet.common.topology.Service
import fleet.common.topology.ServiceApi
import fleet.common.topology.all
import fleet.kernel.kernel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** One result of a query. */
class Match<T>(val value: T)

/** Runs [body] with the matched value. */
suspend fun <T, R> Match<T>.withMatch(body: suspend CoroutineScope.(T) -> R): R = coroutineScope { body(value) }

/** What a query may ask for. */
object QueryScope {
  inline fun <reified T : Any> services(): List<Service<T>> = all(ServiceApi(T::class))
}

/** A query; [produce] reads the thread's database. */
class Query<T>(val produce: () -> Collection<T>)

fun <T> query(body: QueryScope.() -> Collection<T>): Query<T> = Query { QueryScope.body() }

/** Emits each value the query finds in the kernel's database, first at once and then as it appears. */
fun <T> Query<T>.matchesFlow(): Flow<Match<T>> = flow {
  var previous = emptySet<T>()
  kernel().dbState.collect { db ->
    val current = DbContext.withDb(db) { produce() }.toSet()
    for (value in current - previous) emit(Match(value))
    previous = current
  }
}
