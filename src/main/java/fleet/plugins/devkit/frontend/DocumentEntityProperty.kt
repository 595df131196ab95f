/*
 * Exposes the documentEntity property reference of DocumentServiceInfoEntity under a shorter name.
 */
package fleet.plugins.devkit.frontend

import fleet.common.services.DocumentServiceInfoEntity

internal val DocumentEntityProperty = DocumentServiceInfoEntity::documentEntity
