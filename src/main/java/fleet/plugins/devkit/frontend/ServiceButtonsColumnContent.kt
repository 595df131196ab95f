/*
 * Lays out a column of developer diagnostics controls. Two buttons come first, and their click
 * handlers are built from the plugin scope and the diagnostics service. A thread dump header row
 * and an editor view follow, separated by fixed spacers.
 */
package fleet.plugins.devkit.frontend

import andel.editor.SimpleEditorState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.Button
import fleet.kernel.plugins.PluginScope
import fleet.plugins.smartMode.common.DiagnosticsService

import noria.StateCell

internal class ServiceButtonsColumnContent(
  private val pluginScope: PluginScope,
  private val diagnosticsService: DiagnosticsService,
  private val tick: StateCell<Int>,
  private val threadDumpEditorState: StateCell<SimpleEditorState>,
) : (ColumnScope) -> Unit {
  override fun invoke(column: ColumnScope) {
    column.Button(
      text = "Throw Exception",
      onClick = ThrowExceptionHandler(pluginScope, diagnosticsService),
    )
    column.Spacer(Modifier.height(12.dp))
    column.Button(
      text = "Invalidate Caches",
      onClick = InvalidateCachesHandler(pluginScope, diagnosticsService),
    )
    column.Spacer(Modifier.height(12.dp))
    // The header row only receives the tick cell, while the editor below reads
    // threadDumpEditorState. Any update to that cell, such as the loading text, the dump or an
    // error trace, changes what this view shows.
    column.Row { ThreadDumpRowContent(tick).invoke(this) }
    column.Spacer(Modifier.height(4.dp))
    column.editorView(threadDumpEditorState)
  }
}
