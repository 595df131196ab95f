/*
 * Provides the backend's indexing status, a flow of sets of project root ids, by calling the
 * service inside durable.
 */
package fleet.plugins.devkit.frontend

import fleet.api.ProjectRootId
import fleet.plugins.smartMode.common.BackendIndexingStatusService
import fleet.rpc.client.durable
import kotlinx.coroutines.flow.Flow

internal class IndexingStatusStateSource(private val service: BackendIndexingStatusService) : suspend () -> Flow<Set<ProjectRootId>> {

  override suspend fun invoke(): Flow<Set<ProjectRootId>> {
    return durable {
      service.indexingStatus()
    }
  }

}
