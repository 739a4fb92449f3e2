/*
 * Robolectric tests open the document activity against the local BackendStub and check what it
 * renders. The title must show, markdown must become bold spans and bullets, a picture must be
 * inserted once it loads, and a link span must start the feedback screen. Each test restarts and
 * resets the stub. It then opens the activity with a "url" extra whose path ends in the document
 * id, and polls the main looper until the asynchronous load shows up.
 */
package com.dorbetia.live.base.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.widget.TextView
import backend.BackendStub
import backend.DocsvrRoutes
import com.dorbetia.feedback.FeedBackActivity
import com.dorbetia.live.base.R
import com.dorbetia.live.base.utils.span.ClickLinkSpan
import com.dorbetia.live.base.widget.drawable.TopMarginBitmapDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DorbetiaDocsvrActivityTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    /**
     * Polls up to 300 times, draining the main looper and then sleeping 10 ms each time, which is
     * roughly three seconds plus looper work. On timeout the error message lists every request the
     * stub recorded, to show how far the load got.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            // The looper is idled before each check so that callbacks posted from the network
            // thread get to run on the main thread.
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out: $what ${BackendStub.requests}")
    }

    /**
     * The id becomes the last path segment of the url extra, for example "1" gives ".../doc/1/".
     * setup() takes the activity through create, start and resume.
     */
    private fun open(id: String) = Robolectric.buildActivity(
        DorbetiaDocsvrActivity::class.java,
        Intent().putExtra("url", "https://docsvr.example/api/docsvr/doc/$id/")
    ).setup().get()

    @Test
    fun showsTheDocumentsTitleAndMarkdownAndItsLinkGoesToTheRouter() {
        val activity = open("1")
        val content = activity.findViewById<TextView>(R.id.content_tv)
        waitFor("document") { activity.title == "Live rules" }
        val text = content.text as Spanned
        assertTrue(text.toString(), text.startsWith("Streaming rules\nBe kind and honest.\n• No ads\n• No spam"))
        // Only spans with BOLD style count. Each one is turned into the text it covers, in the
        // order getSpans returns them.
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).filter { it.style == Typeface.BOLD }
            .map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() }
        assertEquals(listOf("Streaming rules", "kind"), bold)

        // The picture comes in once it has loaded, with the margins of the last picture of a run.
        waitFor("picture") { (content.text as Spanned).let { it.getSpans(0, it.length, ImageSpan::class.java).isNotEmpty() } }
        val shown = content.text as Spanned
        val picture = shown.getSpans(0, shown.length, ImageSpan::class.java).single().drawable as TopMarginBitmapDrawable
        // The density is truncated to an int before multiplying, so a density of 1.5 would give 10
        // rather than 15.
        assertEquals(10 * activity.resources.displayMetrics.density.toInt(), picture.bottomMargin)

        val link = shown.getSpans(0, shown.length, ClickLinkSpan::class.java).single()
        assertEquals("Send feedback", shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)).toString())
        // Calling onClick on the span with the content view stands in for a tap. The intent it
        // fires is read back from the activity's shadow instead of being launched.
        link.onClick(content)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FeedBackActivity::class.java.name, started.component?.className)
        assertEquals("docsvr", started.getStringExtra("source"))
    }

    @Test
    fun aMissingDocumentLeavesThePageEmptyAndMarkdownEdgeCasesStayText() {
        // The stub has no document under id 9. The test waits only until the request has been
        // sent, then idles once more so the response is handled before the empty text is checked.
        val activity = open("9")
        waitFor("request") { BackendStub.requests.any { it.startsWith("GET /api/docsvr/doc/9") } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", activity.findViewById<TextView>(R.id.content_tv).text.toString())

        // Adds document 2 to the stub's route table. Its body holds a lone star, an unclosed
        // double star, escaped stars and brackets with no url. The expected render only drops the
        // backslashes and adds no style spans.
        DocsvrRoutes.docs(BackendStub)["2"] = "Plain" to "a * b and **open, \\*x\\* and [no link]"
        val other = open("2")
        waitFor("document 2") { other.title == "Plain" }
        val text = other.findViewById<TextView>(R.id.content_tv).text as Spanned
        assertEquals("a * b and **open, *x* and [no link]", text.toString())
        assertTrue(text.getSpans(0, text.length, StyleSpan::class.java).isEmpty())
    }
}
