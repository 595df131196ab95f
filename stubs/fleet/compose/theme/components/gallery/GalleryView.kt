// Stand-in for the host IDE's API (UI gallery): named UI examples shown one under another.
package fleet.compose.theme.components.gallery

import noria.NoriaContext

/** One entry of the gallery: a name and the UI it shows. */
class UiGallery(val name: String, val content: NoriaContext.() -> Unit)

fun NoriaContext.GalleryView(galleries: List<UiGallery>) {
  child("column") {
    galleries.forEach { gallery -> child("text", gallery.name) { gallery.content(this) } }
  }
}
