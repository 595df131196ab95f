// Stand-in for the host IDE's API (window management extensions).
package noria.windowManagement.extensions

import noria.windowManagement.api.FileManager
import java.nio.file.Path

/** Opens the folder of [path] in the file manager, with the file selected. */
fun FileManager.revealFileInManager(path: Path) = reveal(path)
