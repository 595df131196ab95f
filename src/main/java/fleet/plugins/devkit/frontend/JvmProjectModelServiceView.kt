/*
 * Shows the JVM projects of one project-model service inside a health check tab. Two durable cells
 * are keyed by the tab and the service uid, so each service on a tab keeps its own state. The
 * editor (loading text or error) shows while the project list is empty. After that, each project
 * gets a header and a main/detail list of its source sets. LoadJvmProjects is launched with both
 * cells and writes into them.
 */
package fleet.plugins.devkit.frontend

import andel.editor.simpleEditor
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.launchOnce
import fleet.frontend.ui.db.durableState
import fleet.java.common.JvmProjectModelService
import noria.NoriaContext
import noria.scope
import noria.ui.components.list.ListViewOptions
import noria.ui.components.list.listModel

/** The JVM projects of the service, each with its source sets; a selected source set shows its compile classpath. */
@Composable
internal fun NoriaContext.jvmProjectModelServiceView(
  projectModelService: JvmProjectModelService,
  healthCheckTab: HealthCheckTabEntity,
) {
  // Without the uid in the key, two services shown on the same tab would share one editor state.
  val editorState = durableState(healthCheckTab, "jvmProjectModelServiceView#${projectModelService.uid}") {
    LoadingProjectModelEditor(simpleEditor(editable = false))
  }
  val listState = durableState(healthCheckTab, "jvmProjectModelList#${projectModelService.uid}", EmptyProjectList)
  Column {
    val projects = read(listState)
    // A service that loads zero projects keeps showing the editor and never reaches the list.
    if (projects.isEmpty()) {
      editorView(editorState)
    }
    else {
      for (project in projects) {
        // Keys the block by the project's root id, so each project's list state is tied to its
        // root rather than to its position.
        scope(project.rootId) {
          UiText(project.name, style = TextStyleKeys.header2)
          Spacer(Modifier.height(4.dp))
          // Items are (rootId, source set) pairs. Nothing is selected at first, and a null
          // speed-search key counts as empty text.
          val listModel = listModel(project.sourceSets.map { project.rootId to it },
            options = ListViewOptions(selectFirstItem = false),
            speedSearchText = { SourceSetListKey(this, it).orEmpty() },
            renderer = SourceSetListItemContent)
          HealthCheckMainDetailContent(listModel, projectModelService, healthCheckTab)(this)
          Spacer(Modifier.height(12.dp))
        }
      }
    }
  }
  // The loader fills the same two cells read above, so once it stores a non-empty list the column
  // switches from the editor to the projects.
  launchOnce {
    LoadJvmProjects(editorState, listState, projectModelService)()
  }
}
