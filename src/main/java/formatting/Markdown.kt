/*
 * Turns Markdown into HTML, then into a Spanned through HtmlCompat's compact mode: toHtml splits
 * the text at blank lines, renders each block as a list, heading or paragraph, and inline escapes
 * and styles each line.
 */
package formatting

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Markdown text as styled text: headings (#), bold (** **), italics (* *), links ([text](url)),
 * list items (- ) and paragraphs (blank lines).
 */
object Markdown {
    fun toHtml(markdown: String): String = markdown.trim().split(Regex("\\n\\s*\\n")).joinToString("") { block ->
        val lines = block.lines().map { it.trim() }
        when {
            lines.all { it.startsWith("- ") } -> lines.joinToString("", "<ul>", "</ul>") { "<li>${inline(it.drop(2))}</li>" }
            lines.size == 1 && lines[0].startsWith("#") -> {
                // "### Title" gives level 3; with eight #, the level is capped at 6 and the two #
                // left over stay in the heading text.
                val level = lines[0].takeWhile { it == '#' }.length.coerceAtMost(6)
                "<h$level>${inline(lines[0].drop(level).trim())}</h$level>"
            }
            else -> "<p>${lines.joinToString("<br>") { inline(it) }}</p>"
        }
    }

    /**
     * Escaping runs before the tags are added, so only the generated tags remain HTML.
     */
    private fun inline(text: String) = text
        .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace(Regex("\\[([^]]+)]\\(([^)\\s]+)\\)"), "<a href=\"$2\">$1</a>")
        .replace(Regex("\\*\\*(.+?)\\*\\*"), "<b>$1</b>")
        .replace(Regex("\\*(.+?)\\*"), "<i>$1</i>")

    fun toSpanned(markdown: String): Spanned = HtmlCompat.fromHtml(toHtml(markdown), HtmlCompat.FROM_HTML_MODE_COMPACT)
}
