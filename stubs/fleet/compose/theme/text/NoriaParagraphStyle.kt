// Stand-in for the host IDE's API (paragraph styles): how a text wraps; the text renderer prints it as is.
package fleet.compose.theme.text

enum class NoriaParagraphStyle { oneLine, multiline }
