/*
 * A developer panel for writing a query against the database held in a cell, running it and
 * showing the outcome. databaseQueryView keeps two pieces of state: the editor contents and the
 * last query result. The examples dropdown overwrites the editor text with a chosen sample. The
 * Run button reads the editor text, executes it against the current database value and stores the
 * Result. queryResult then renders either the error message or a table built from the result's
 * column labels and rows. Failures, including a missing database, are caught by runCatching and
 * shown rather than thrown.
 */
package fleet.plugins.devkit.frontend.db

import andel.editor.SimpleEditorState
import andel.editor.mutate
import andel.editor.replaceRange
import andel.editor.simpleEditor
import andel.text.Text
import andel.text.TextRange

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.rql.QueryResult
import com.jetbrains.rhizomedb.rql.executeQuery

import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.rememberCell
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.horizontalSeparator
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.compose.theme.getTheme

import noria.Cell
import noria.NoriaContext
import noria.StateCell
import noria.scope
import noria.state
import noria.ui.withModifier
import noria.ui.components.dropDownList
import noria.ui.components.scroll
import noria.ui.components.editor.simpleEditorView

/**
 * Pairs of dropdown label and query text. The first entry also seeds the editor and the initial
 * result. trimMargin drops everything up to each '|', so the queries keep their own indentation.
 * The "--" line stays in the query text as a query comment.
 */
private val examples = listOf(
  "All documents" to "SELECT * FROM DocumentEntity",
  "Documents with daemon" to
    """
      |SELECT fileAddress
      |FROM DocumentFileEntity, DocumentDaemonEntity
      |WHERE DocumentFileEntity.document = DocumentDaemonEntity.document
      |  -- AND fileAddress LIKE '%.json%'
      """.trimMargin(),
  "Username per document" to
    """
      |SELECT fileAddress, username
      |FROM DocumentFileEntity, EditorEntity, UserEntity
      |WHERE DocumentFileEntity.document = EditorEntity.document
      |  AND EditorEntity.user = UserEntity.eid
      """.trimMargin(),
  "Documents with intellij daemon" to
    """
      |SELECT fileAddress
      |FROM DocumentFileEntity, DocumentDaemonEntity, DaemonApi
      |WHERE DocumentFileEntity.document = DocumentDaemonEntity.document
      |  AND DocumentDaemonEntity.daemonService = DaemonApi.eid
      |  AND DaemonApi.provider IN (SELECT eid FROM ServiceProviderEntity
      |                             WHERE presentableName = 'intellij')
      """.trimMargin()
)

@Composable
fun NoriaContext.databaseQueryView(dbState: Cell<DB>) {
  val initialQuery = examples.first().second
  val editorState = state { simpleEditor(Text.makeText(initialQuery)) }
  // The first example is run once so the view opens with a result.
  val resultState = state<Result<QueryResult>> {
    runCatching {
      // A null database makes error throw inside runCatching, so the view opens with a failure
      // result and its message rather than crashing.
      executeQuery(read(dbState) ?: error("No database to run"), initialQuery)
    }
  }
  Row {
    Spacer(Modifier.width(8.dp))
    Column {
      UiText("Database Query", style = TextStyleKeys.header2)
      Spacer(Modifier.height(8.dp))
      examplesDropdown(editorState)
      Spacer(Modifier.height(8.dp))
      queryEditor(editorState)
      Spacer(Modifier.height(8.dp))
      Button("Run") {
        // The query comes from whatever is in the editor when Run is clicked, including manual
        // edits, not from the last example picked.
        val query = read(editorState).document.text.charSequence().toString()
        val result = runCatching {
          executeQuery(read(dbState) ?: error("No database to run"), query)
        }
        // Each run replaces the stored result, so only the latest outcome is rendered below.
        resultState.update { result }
      }
      Spacer(Modifier.height(16.dp))
      queryResult(read(resultState))
    }
  }
}

@Composable
private fun NoriaContext.examplesDropdown(editorState: StateCell<SimpleEditorState>) {
  Row(verticalAlignment = Alignment.CenterVertically) {
    UiText("Examples")
    Spacer(Modifier.width(6.dp))
    withModifier(Modifier.width(400.dp)) {
      // Starts at 0 to match the initial editor text. It changes only on selection, so after
      // manual edits the dropdown still shows the last picked label.
      val dropDownSelection = state { 0 }
      dropDownList(
        examples.indices.toList(),
        read(dropDownSelection),
        { examples[it].first }
      ) { selectedIndex ->
        dropDownSelection.update { selectedIndex }
        editorState.update { editor ->
          editor.mutate {
            // The range spans the whole document, from 0 to its char count, so the example
            // replaces all existing text. On an empty document the range is (0, 0) and the text is
            // simply inserted.
            document.replaceRange(TextRange(0, document.text.charsCount()), examples[selectedIndex].second)
          }
        }
      }
    }
  }
}

@Composable
private fun NoriaContext.queryEditor(editorState: StateCell<SimpleEditorState>) {
  // Padding is applied after the border, so it sits inside the frame. The minimum height keeps the
  // editor usable when it holds little text.
  withModifier(
    Modifier
      .border(Thickness.regular, getTheme(this).get(ThemeKeys.border), RoundedCornerShape(2.dp))
      .padding(8.dp)
      .width(800.dp)
      .heightIn(min = 160.dp)
  ) {
    scroll {
      simpleEditorView(editorState)
    }
  }
}

@Composable
private fun NoriaContext.queryResult(result: Result<QueryResult>) {
  if (result.isFailure) {
    // The message is nullable; a throwable without one is shown as "Error: null".
    val message = result.exceptionOrNull()?.message
    horizontalSeparator()
    UiText("Error: $message",
           color = getTheme(this).get(ThemeKeys.backgroundError),
           paragraphStyle = NoriaParagraphStyle.multiline)
  }
  else {
    val queryResult = result.getOrThrow()
    // each result gets its own table model
    scope(queryResult) {
      // Because this sits inside scope(queryResult), a new result object gets a newly built model
      // instead of the remembered one.
      val modelCell = rememberCell {
        TableModel(queryResult.columnLabels, queryResult.rows)
      }
      horizontalSeparator()
      scroll {
        // Headers are drawn with the header3 style, and each cell value is shown through its
        // toString.
        CellConsumer(modelCell) { model ->
          table(
            model,
            { header ->
              UiText(header, style = TextStyleKeys.header3, modifier = Modifier.padding(2.dp))
            },
            { item ->
              UiText(item.toString(), modifier = Modifier.padding(2.dp))
            }
          )
        }
      }
    }
  }
}
