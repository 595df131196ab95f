/*
 * Suspends until the file-system service returns its greeting, and returns that greeting.
 */
package fleet.plugins.devkit.frontend

import fleet.api.FsdGreeting
import fleet.common.FsService

internal suspend fun loadFsGreeting(service: FsService): FsdGreeting = service.greet()
