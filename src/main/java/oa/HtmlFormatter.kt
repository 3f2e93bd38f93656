/*
 * Parses HTML into styled text, separating block elements with single line breaks.
 */
package oa

import android.text.Spanned
import androidx.core.text.HtmlCompat

object HtmlFormatter {
    fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
}
