/*
 * Stateless renderer that wraps a HeaderText of the given string in a selection container, so the
 * text can be selected.
 */
package fleet.plugins.devkit.frontend.db

import fleet.compose.foundation.text.selection.NoriaSelectionContainer
import noria.NoriaContext

internal object SelectableCell : (NoriaContext, String) -> Unit {
    override fun invoke(table: NoriaContext, text: String) {
        table.NoriaSelectionContainer(content = HeaderText(text))
    }
}
