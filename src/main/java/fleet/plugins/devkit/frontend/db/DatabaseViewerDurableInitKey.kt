/*
 * A typed key under which a split-pane state is stored in the shared initial values domain.
 */
package fleet.plugins.devkit.frontend.db

import fleet.frontend.ui.db.SharedInitialValuesDomain
import fleet.util.openmap.Key
import noria.ui.components.split.SplitState

object DatabaseViewerDurableInitKey : Key<SplitState, SharedInitialValuesDomain>
