/*
 * Action that prints the syntax-highlighting markup at the primary caret to standard output. It
 * reads the editor's closed highlighter outside Noria tracking and starts a fresh highlighter
 * state. It then highlights the text from 0 to the caret offset and keeps only the intervals that
 * contain that offset.
 */
package fleet.plugins.devkit.frontend

import andel.text.TextRange
import fleet.frontend.actions.editorEntity
import fleet.frontend.editor.syntaxEditorData
import kotlinx.coroutines.CoroutineScope
import noria.Bindings
import noria.withoutNoria
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.model.Propagate
import noria.model.components.editor.ClosedSyntaxHighlighter
import noria.ui.components.editor.EditorModel

internal object PrintMarkupAction : (CoroutineScope, ActionContext) -> Propagate {
  override fun invoke(scope: CoroutineScope, actionContext: ActionContext): Propagate {
    // Throws if the context has no editor entity, so this action assumes it runs from an editor.
    val editor = actionContext.editorEntity!!
    val highlighter  = withoutNoria(Bindings.empty) {
      syntaxEditorData(editor).closedSyntaxHighlighter as ClosedSyntaxHighlighter<Any>
    }
    val state = highlighter.init()
    val editorModel =  actionContext.get(CommonDataKeys.editorModel)!! as EditorModel
    val offset = editorModel.editor.multiCaret.primaryCaret.offset
    // Keep only the markup intervals that contain the primary caret
    val markup = highlighter.highlightRange(state, editor.document.text.view(), TextRange(0, offset))
      .first
      .filter {
        // The range is inclusive: with offset 10, an interval from 4 to 10 is kept, so markup that
        // ends at the caret counts.
        offset in (it.from .. it.to)
      }

    println(markup.joinToString("\n"))

    return Propagate.STOP
  }
}
