/*
 * Appends a clickable feedback link to a text view's text.
 */
package com.lorrelix.social.xjfad.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.SocialSDK

object SpanUtil {
    /** Shows [text] followed by a "Feedback" link that opens the host app's feedback page. */
    @JvmStatic
    fun addReportSpan(tv: TextView, text: String) {
        val link = tv.context.getString(R.string.social_feedback)
        val s = SpannableStringBuilder(text).append(' ').append(link)
        // The span covers just the appended link: for "Hi" and "Feedback", s is "Hi Feedback" and
        // the span runs from 3 to 11.
        s.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Does nothing when SocialSDK has no callback.
                SocialSDK.getSirdaxCallback()?.enterFeedbackPage(widget)
            }
        }, s.length - link.length, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, taps never reach the ClickableSpan.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.text = s
    }
}
