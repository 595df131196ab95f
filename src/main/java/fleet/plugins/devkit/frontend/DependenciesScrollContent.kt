/*
 * Lays out the dependencies view as a column with 10 dp padding on each side and fills it via
 * dependenciesColumnContent, passing the source set and all three state cells through unchanged;
 * the caller owns those cells.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.java.protocol.ClasspathEntry
import fleet.java.protocol.JvmSourceSet
import noria.NoriaContext
import noria.StateCell

internal fun NoriaContext.dependenciesScrollContent(
    sourceSet: JvmSourceSet,
    dependenciesListState: StateCell<List<ClasspathEntry>>,
    dependenciesState: StateCell<SimpleEditorState>,
    showTestDependenciesState: StateCell<Boolean>
) {
  Column(Modifier.padding(10.dp)) {
    dependenciesColumnContent(
      sourceSet,
      dependenciesListState,
      dependenciesState,
      showTestDependenciesState
    )
  }
}
