// Stand-in for the host IDE's API (window management): windows, sizes and the file manager of the desktop.
package noria.windowManagement.api

import java.nio.file.Files
import java.nio.file.Path

data class Size(val width: Float, val height: Float)

/** A window of the desktop. */
interface Window {
  val title: String
  val size: Size
}

/** The desktop's file manager. */
interface FileManager {
  fun reveal(path: Path)
}

/** The stand-in's file manager: it prints the folder it would open and the file it would select. */
object PrintingFileManager : FileManager {
  override fun reveal(path: Path) {
    val file = path.toAbsolutePath()
    val state = if (Files.exists(file)) "" else " (missing)"
    println("File manager: ${file.parent}, selected ${file.fileName}$state")
  }
}
