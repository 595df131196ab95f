/*
 * Builds a column of debug text for one document entity: whether it is shared, its file address,
 * and then, for each service registered for it, the service's name followed by its API names, all
 * separated by fixed spacers.
 */
package fleet.plugins.devkit.frontend

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.lookup

import fleet.common.document.DocumentEntity
import fleet.common.document.documentFileEntity
import fleet.common.services.DocumentServiceInfoEntity
import fleet.compose.theme.components.UiText
import fleet.kernel.isShared

/**
 * Returns a lambda for the caller to run in its column, so the service lookup happens on each
 * invocation; a document without a file entity shows "FileAddress: null".
 */
internal fun DocumentEntityViewContent(documentEntity: DocumentEntity): ColumnScope.() -> Unit = {
    UiText("isShared: ${isShared(documentEntity)}")
    Spacer(Modifier.height(8.dp))
    UiText("FileAddress: ${documentEntity.documentFileEntity?.fileAddress}")
    Spacer(Modifier.height(24.dp))

    // One section per service registered for this document, listing the APIs it provides
    for (documentServiceInfoEntity in lookup(DocumentServiceInfoEntity::documentEntity, documentEntity)) {
        UiText("Service Info for ${documentServiceInfoEntity.serviceProviderEntity.presentableName}")
        Spacer(Modifier.height(16.dp))

        for (api in documentServiceInfoEntity.apis) {
            UiText(api)
            Spacer(Modifier.height(8.dp))
        }

        // Closing gap after the API list keeps sections apart; a service with no APIs renders only
        // its title plus 16dp and 16dp of space.
        Spacer(Modifier.height(16.dp))
    }
}
