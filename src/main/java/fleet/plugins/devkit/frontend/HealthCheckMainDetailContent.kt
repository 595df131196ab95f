/*
 * Renders the Health Check tab as a main-detail view over (project root, source set) pairs. For
 * the selected pair, it creates an editor state and an entry-list state for that source set, both
 * starting as loading placeholders, and shows them in a vertical scroll. It then starts a
 * restartable task that hands both states to DependenciesLoader to fill. The task is keyed on the
 * source set and the test-dependency toggle, so changing either restarts the load with the current
 * toggle value.
 */
package fleet.plugins.devkit.frontend

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import andel.editor.simpleEditor
import andel.text.Text
import fleet.api.ProjectRootId
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.launchRestart
import fleet.compose.theme.theme
import fleet.java.common.JvmProjectModelService
import fleet.java.protocol.ClasspathEntry
import fleet.java.protocol.JvmSourceSet
import fleet.kernel.withEntities
import noria.NoriaContext
import noria.readNonReactive
import noria.state
import noria.ui.components.MainDetail
import noria.ui.components.list.ListModel
import noria.ui.components.scroll
import noria.ui.core.ScrollDirection

/**
 * Main-detail layout of the Health Check tab: the list shows the source sets, the detail
 * shows the dependencies of the selected source set.
 */
internal class HealthCheckMainDetailContent(
    private val listModel: ListModel<Pair<ProjectRootId, JvmSourceSet>>,
    private val projectModelService: JvmProjectModelService,
    private val healthCheckTab: HealthCheckTabEntity,
) : (NoriaContext) -> Unit {
  override fun invoke(scope: NoriaContext) {
    scope.MainDetail(
        listModel,
        modifier = Modifier.background(scope.theme[ThemeKeys.backgroundPrimary]),
    ) { (rootId, sourceSet), _ ->
      val dependenciesState = state(sourceSet, "sourceSetDependencies#${sourceSet.id.id}") {
        simpleEditor(Text.makeText("Loading dependencies…"), false, false, false)
      }
      val dependenciesListState = state(sourceSet, "sourceSetDependenciesList#${sourceSet.id.id}") {
        emptyList<ClasspathEntry>()
      }
      val showTestDependenciesState = state { false }

      scroll(direction = ScrollDirection.VERTICAL) {
        dependenciesScrollContent(sourceSet, dependenciesListState, dependenciesState, showTestDependenciesState)
      }

      // Reload the dependencies whenever the source set or the "show test dependencies" toggle changes.
      launchRestart(sourceSet to read(showTestDependenciesState)) {
        // The value is read non-reactively because the toggle is already in the restart key above,
        // so this only picks up the value that started this run.
        val includeTests = showTestDependenciesState.readNonReactive()
        withEntities(projectModelService, healthCheckTab) {
          DependenciesLoader(
              dependenciesState = dependenciesState,
              dependenciesListState = dependenciesListState,
              projectModelService = projectModelService,
              projectRootId = rootId,
              sourceSet = sourceSet,
              includeTests = includeTests,
          ).load()
        }
      }
    }
  }
}
