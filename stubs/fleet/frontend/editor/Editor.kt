// Stand-in for the host IDE's API (editors): editor entities, rendering settings and the syntax data of an editor.
package fleet.frontend.editor

import andel.text.TextRange
import andel.text.TextView
import com.jetbrains.rhizomedb.Entity
import fleet.common.document.DocumentEntity
import fleet.frontend.user.UserEntity
import noria.model.components.editor.ClosedSyntaxHighlighter
import noria.model.components.editor.Markup
import noria.model.components.editor.RenderLineNumbers

/** An editor open on a document, of a user. */
interface EditorEntity : Entity {
  var document: DocumentEntity
  var user: UserEntity
}

/** A rendering setting of editors. */
data class RenderingSettingKey<V>(val name: String)

object EditorRenderingSettingsKeys {
  val lineNumbers = RenderingSettingKey<RenderLineNumbers>("lineNumbers")
}

class SyntaxEditorData(val closedSyntaxHighlighter: ClosedSyntaxHighlighter<*>)

/** Marks strings, numbers, keywords, identifiers and punctuation; it needs no state. */
private object PlainSyntaxHighlighter : ClosedSyntaxHighlighter<Unit> {
  private val token = Regex("\"(\\\\.|[^\"\\\\])*\"?|\\d+(\\.\\d+)?|[A-Za-z_]\\w*|[^\\sA-Za-z_\\d\"]")
  private val keywords = setOf("fun", "val", "var", "class", "object", "interface", "if", "else", "when", "for", "while",
                               "return", "import", "package", "true", "false", "null", "SELECT", "FROM", "WHERE", "AND")

  override fun init() = Unit

  override fun highlightRange(state: Unit, text: TextView, range: TextRange): Pair<List<Markup>, Unit> {
    val markup = token.findAll(text).map { m ->
      val style = when {
        m.value.startsWith("\"") -> "string"
        m.value[0].isDigit() -> "number"
        m.value in keywords -> "keyword"
        m.value[0].isLetter() || m.value[0] == '_' -> "identifier"
        else -> "punctuation"
      }
      Markup(m.range.first.toLong(), m.range.last + 1L, style)
    }.filter { it.to > range.start && it.from < range.end || it.from == range.end }.toList()
    return markup to Unit
  }
}

/** The syntax data of the editor: a plain highlighter for every document. */
fun syntaxEditorData(editor: EditorEntity): SyntaxEditorData = SyntaxEditorData(PlainSyntaxHighlighter)
