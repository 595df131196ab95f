// Stand-in for the host IDE's API (editor model): syntax highlighting and line-number settings.
package noria.model.components.editor

import andel.text.TextRange
import andel.text.TextView

enum class RenderLineNumbers { On, Off }

/** A highlighted range [from, to) of a text and its style. */
data class Markup(val from: Long, val to: Long, val style: String)

/** A highlighter that keeps all it needs in its state [S]. */
interface ClosedSyntaxHighlighter<S> {
  fun init(): S

  /** The markup of [range] and the state after it. */
  fun highlightRange(state: S, text: TextView, range: TextRange): Pair<List<Markup>, S>
}
