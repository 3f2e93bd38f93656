package cl

import android.text.Spanned
import formatting.Markdown

/** Renders the backend's Markdown texts (terms, policies, guides, events) for a TextView. */
class MarkdownRenderer {
    fun render(markdown: String): Spanned = Markdown.toSpanned(markdown)
}
