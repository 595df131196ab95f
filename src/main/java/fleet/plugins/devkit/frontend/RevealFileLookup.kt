package fleet.plugins.devkit.frontend

import com.jetbrains.rhizomedb.byEntityType
import fleet.common.document.documentFileEntity
import fleet.frontend.actions.editorEntity
import fleet.frontend.editor.EditorEntity
import noria.model.PerformScope
import noria.model.Requirement
import noria.windowManagement.api.Window
import java.nio.file.Files
import java.nio.file.Path

/** The local file of the editor's document, when it has one that exists on this machine. */
private fun EditorEntity.localFile(): Path? =
  document.documentFileEntity?.fileAddress?.path?.toString()?.let { Path.of(it) }?.takeIf { Files.exists(it) }

/**
 * The file to reveal for the window: the file of the document its editor shows (the stand-in keeps one window,
 * so it is the newest editor's). Reads the disk: call it off the UI thread.
 */
internal fun RevealFileLookup(window: Window): Path? =
  byEntityType(EditorEntity::class).sortedByDescending { it.eid }.firstNotNullOfOrNull { it.localFile() }

/** The file of the focused editor the action was performed in, else the file [RevealFileLookup] finds for the window. */
internal fun findFileToReveal(callback: PerformScope, window: Requirement<Window>): Path? =
  callback.actionContext.editorEntity?.localFile() ?: RevealFileLookup(callback.getValue(window))
