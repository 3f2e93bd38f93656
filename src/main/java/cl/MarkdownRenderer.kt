package cl

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Renders the markdown the backend writes descriptions in (headings, bold, italics, links,
 * bullet lines, paragraphs) as styled text.
 */
class MarkdownRenderer {

    fun render(markdown: String): Spanned = HtmlCompat.fromHtml(toHtml(markdown), HtmlCompat.FROM_HTML_MODE_COMPACT)

    internal fun toHtml(markdown: String): String = markdown.lines().joinToString("") { raw ->
        val line = inline(escape(raw.trimEnd()))
        val heading = Regex("^(#{1,6})\\s+(.*)").find(line)
        when {
            heading != null -> "<h${heading.groupValues[1].length}>${heading.groupValues[2]}</h${heading.groupValues[1].length}>"
            line.startsWith("- ") || line.startsWith("* ") -> "<li>${line.substring(2)}</li>"
            line.isBlank() -> "<br>"
            else -> "$line<br>"
        }
    }

    private fun inline(text: String) = text
        .replace(Regex("\\[([^\\]]+)]\\(([^)\\s]+)\\)"), "<a href=\"$2\">$1</a>")
        .replace(Regex("\\*\\*(.+?)\\*\\*"), "<b>$1</b>")
        .replace(Regex("(?<![\\w*])[*_](.+?)[*_](?![\\w*])"), "<i>$1</i>")

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}
