/*
 * Registers a "gallery" view type whose argument is Unit, so it carries no data. Opening it
 * creates a new GalleryTabEntity inside a change transaction and binds a view to that entity. The
 * view renders a GalleryView over the built-in Noria examples plus any registered UI galleries.
 */
package fleet.plugins.devkit.frontend

import fleet.compose.theme.components.gallery.GalleryView
import fleet.frontend.actions.internal
import fleet.frontend.navigation.viewType
import fleet.frontend.ui.internal.registeredUiGalleries
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.navigation.common.api.ViewTypeId
import kotlinx.serialization.builtins.serializer
import noria.ui.examples.NoriaExamples

fun ContributionScope.dbGalleryExt() {
  viewType(
    type = ViewTypeId("gallery"),
    Argument = Unit.serializer()
  ) {
    displayName = "Gallery"

    defaultLocation {
      internal()
      defineJumpAction()
      defineNewAction()
      DefaultLocation {}
    }

    Open {
      // Each open creates a fresh entity, so every opened tab has its own entity.
      val tabEntity = change {
        new(GalleryTabEntity::class)
      }
      View(tabEntity) {
        // The gallery tab is never closed automatically
        closingPolicy {
          canBeAutomaticallyClosed { false }
        }
        Renderer {
          GalleryView(NoriaExamples.noriaExamples() + registeredUiGalleries())
        }
      }
    }
  }
}
