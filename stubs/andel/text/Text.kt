// Stand-in for the host IDE's API (texts): an immutable text and ranges in it.
package andel.text

/** An immutable text. */
class Text private constructor(private val chars: String) {
  fun charsCount(): Long = chars.length.toLong()
  fun substring(from: Long, to: Long): String = chars.substring(from.toInt(), to.toInt())
  fun view(): TextView = TextView(chars)
  fun charSequence(): CharSequence = chars

  override fun equals(other: Any?): Boolean = other is Text && other.chars == chars
  override fun hashCode(): Int = chars.hashCode()
  override fun toString(): String = chars

  companion object {
    fun makeText(text: String): Text = Text(text)
  }
}

/** A read-only view of a text's characters. */
class TextView(private val chars: String) : CharSequence by chars {
  override fun toString(): String = chars
}

/** Offsets [start, end) in a text. */
data class TextRange(val start: Long, val end: Long)
