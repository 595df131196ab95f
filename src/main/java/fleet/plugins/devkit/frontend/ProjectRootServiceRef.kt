package fleet.plugins.devkit.frontend

import fleet.common.fs.SharedProjectRootStatusEntity

/**
 * Exposes the service property of SharedProjectRootStatusEntity as a reusable property reference.
 */
internal val ProjectRootServiceRef = SharedProjectRootStatusEntity::service
