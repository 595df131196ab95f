// Stand-in for the host IDE's API (simple editors): immutable editor states and their mutation.
package andel.editor

import andel.text.Text
import andel.text.TextRange

data class Document(val text: Text)

data class Caret(val offset: Long)

data class MultiCaret(val primaryCaret: Caret)

class LinesCache(private val text: Text) {
  fun linesCount(): Long = text.charSequence().lines().size.toLong()
}

class EditorLayout(text: Text) {
  val linesCache = LinesCache(text)
}

/** An editor's text and whether the user may edit it. */
data class SimpleEditorState(
  val document: Document,
  val editable: Boolean = true,
  val isComposable: Boolean = true,
  val softWrap: Boolean = true,
  val multiCaret: MultiCaret = MultiCaret(Caret(0)),
) {
  val editorLayout: EditorLayout get() = EditorLayout(document.text)
}

fun simpleEditor(text: Text = Text.makeText(""), editable: Boolean = true, isComposable: Boolean = true, softWrap: Boolean = true): SimpleEditorState =
  SimpleEditorState(Document(text), editable, isComposable, softWrap)

/** The document being changed inside [mutate]. */
class MutableDocument(var text: Text)

class EditorMutation(val document: MutableDocument)

/** A new state with the changes [f] makes to the document; the caret stays within the text. */
fun SimpleEditorState.mutate(f: EditorMutation.() -> Unit): SimpleEditorState {
  val mutation = EditorMutation(MutableDocument(document.text))
  mutation.f()
  val text = mutation.document.text
  return copy(document = Document(text), multiCaret = MultiCaret(Caret(minOf(multiCaret.primaryCaret.offset, text.charsCount()))))
}

fun MutableDocument.replaceRange(range: TextRange, newText: String) {
  val old = text.charSequence().toString()
  text = Text.makeText(old.substring(0, range.start.toInt()) + newText + old.substring(range.end.toInt()))
}
