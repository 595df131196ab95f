package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.ToggleButton
import fleet.compose.theme.components.UiText
import fleet.java.protocol.ClasspathEntry
import fleet.java.protocol.JvmSourceSet
import noria.NoriaContext
import noria.StateCell

/**
 * The dependencies of a source set: a toggle to include the test dependencies, then the classpath entries or,
 * while there are none, the editor with the loading text or the error.
 */
@Composable
internal fun NoriaContext.dependenciesColumnContent(
  sourceSet: JvmSourceSet,
  dependenciesListState: StateCell<List<ClasspathEntry>>,
  dependenciesState: StateCell<SimpleEditorState>,
  showTestDependenciesState: StateCell<Boolean>,
) {
  val showTestDependencies = read(showTestDependenciesState)
  Row {
    UiText("Compile classpath of ${sourceSet.id.id}")
    Spacer(Modifier.width(8.dp))
    ToggleButton(if (showTestDependencies) "Exclude test dependencies" else "Include test dependencies", showTestDependencies) {
      showTestDependenciesState.update { !it }
    }
  }
  Spacer(Modifier.height(8.dp))
  val dependencies = read(dependenciesListState)
  if (dependencies.isEmpty()) {
    editorView(dependenciesState)
  }
  else {
    for (entry in dependencies) {
      UiText(entry.toString())
    }
  }
}
