// Stand-in for the zzhoujay Markdown library (not on Maven Central): Markdown text to spans.
package com.zzhoujay.markdown

import android.graphics.Typeface
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.text.style.QuoteSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.widget.TextView
import com.zzhoujay.markdown.style.LinkSpan

/**
 * Turns Markdown into styled text: headings (# to ######), **bold**, *italic*, `code`, > quotes,
 * list items, [links](url) as [LinkSpan] and ![images](url) drawn with the drawable that the
 * image getter gives (an image it has no drawable for is left out).
 */
object MarkDown {
    private val HEADING = Regex("^(#{1,6})\\s+(.*?)\\s*#*$")
    private val LIST = Regex("^\\s*(?:[-*+]|\\d+\\.)\\s+(.*)$")
    private val LINK = Regex("\\[([^\\]]*)]\\(\\s*([^)\\s]*)(?:\\s+\"[^\"]*\")?\\s*\\)")
    private val HEADING_SIZES = floatArrayOf(1.6f, 1.4f, 1.25f, 1.15f, 1.05f, 1f)
    private const val LINK_COLOR = 0xFF3366CC.toInt()

    @JvmStatic
    fun fromMarkdown(source: String, imageGetter: Html.ImageGetter?, textView: TextView): Spanned {
        val out = SpannableStringBuilder()
        var lastBlank = true
        source.replace("\r\n", "\n").split('\n').forEach { raw ->
            val line = raw.trimEnd()
            if (line.isBlank()) {
                if (!lastBlank) out.append('\n')
                lastBlank = true
                return@forEach
            }
            if (out.isNotEmpty() && out.last() != '\n') out.append('\n')
            lastBlank = false
            val start = out.length
            val heading = HEADING.matchEntire(line)
            val item = LIST.matchEntire(line)
            // Each line is read on its own, so fenced or indented code blocks get no block
            // handling here: a ``` line goes through the inline parser like any other text, while
            // the library gives code blocks their own span.
            when {
                heading != null -> {
                    out.append(inline(heading.groupValues[2], imageGetter))
                    val level = heading.groupValues[1].length
                    out.setSpan(RelativeSizeSpan(HEADING_SIZES[level - 1]), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    out.setSpan(StyleSpan(Typeface.BOLD), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                line.startsWith(">") -> {
                    out.append(inline(line.removePrefix(">").trimStart(), imageGetter))
                    out.setSpan(QuoteSpan(), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                item != null -> out.append("• ").append(inline(item.groupValues[1], imageGetter))
                else -> out.append(inline(line.trim(), imageGetter))
            }
        }
        while (out.isNotEmpty() && out.last() == '\n') out.delete(out.length - 1, out.length)
        if (out.getSpans(0, out.length, LinkSpan::class.java).isNotEmpty()) {
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
        return out
    }

    /**
     * Where [marker] opened at [from] closes: emphasis neither starts before nor ends after a space,
     * and an escaped marker doesn't close it; -1 when it doesn't close.
     */
    private fun closing(s: String, marker: String, from: Int): Int {
        if (from >= s.length || s[from].isWhitespace()) return -1
        var end = s.indexOf(marker, from + 1)
        while (end > 0 && (s[end - 1].isWhitespace() || s[end - 1] == '\\')) end = s.indexOf(marker, end + 1)
        return end
    }

    private fun inline(s: String, imageGetter: Html.ImageGetter?): SpannableStringBuilder {
        val out = SpannableStringBuilder()
        var i = 0
        while (i < s.length) {
            val c = s[i]
            val link = if (c == '[' || (c == '!' && s.startsWith("![", i))) LINK.matchAt(s, if (c == '!') i + 1 else i) else null
            when {
                link != null && c == '!' -> {
                    val d = imageGetter?.getDrawable(link.groupValues[2])
                    if (d != null) {
                        if (d.bounds.isEmpty) d.setBounds(0, 0, d.intrinsicWidth.coerceAtLeast(0), d.intrinsicHeight.coerceAtLeast(0))
                        val start = out.length
                        out.append('\uFFFC')
                        out.setSpan(ImageSpan(d, link.groupValues[2]), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    i = link.range.last + 1
                }
                link != null -> {
                    val start = out.length
                    out.append(inline(link.groupValues[1], imageGetter))
                    out.setSpan(LinkSpan(link.groupValues[2], LINK_COLOR), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    i = link.range.last + 1
                }
                c == '\\' && i + 1 < s.length -> {
                    out.append(s[i + 1])
                    i += 2
                }
                c == '*' || c == '_' || c == '`' -> {
                    val marker = if (c != '`' && s.startsWith("$c$c", i)) "$c$c" else "$c"
                    val end = closing(s, marker, i + marker.length)
                    if (end < 0) {
                        out.append(c)
                        i++
                    } else {
                        val inner = s.substring(i + marker.length, end)
                        val start = out.length
                        out.append(if (c == '`') SpannableStringBuilder(inner) else inline(inner, imageGetter))
                        val span: Any = when {
                            c == '`' -> TypefaceSpan("monospace")
                            marker.length == 2 -> StyleSpan(Typeface.BOLD)
                            else -> StyleSpan(Typeface.ITALIC)
                        }
                        out.setSpan(span, start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        i = end + marker.length
                    }
                }
                else -> {
                    out.append(c)
                    i++
                }
            }
        }
        return out
    }
}
