package fleet.plugins.devkit.frontend

import fleet.kernel.plugins.ContributionScope
import fleet.plugins.devkit.frontend.db.databaseViewer
import fleet.plugins.devkit.frontend.db.registerDbViewerActionIds

/** The class the host calls to load the plug-in: it makes every contribution of the devkit frontend. */
class DevkitFrontendPlugin {
  fun ContributionScope.load() {
    healthCheckExt()
    databaseViewer()
    registerDbViewerActionIds()
    dbGalleryExt()
    testTreeViewType()
    appCds()
  }
}
