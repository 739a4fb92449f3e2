/*
 * Shows the feedback screen with its title and source taken from the launch intent. The title
 * depends on the is_anchor flag, and the source line shows the source extra.
 */
package com.dorbetia.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorbetia.live.R

/** The feedback screen, opened with "is_anchor" (a streamer's feedback) and "source" (where from). */
class FeedBackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        val isAnchor = intent.getBooleanExtra("is_anchor", false)
        // A missing is_anchor extra counts as false, so the plain title shows.
        findViewById<TextView>(R.id.tv_title)!!.setText(if (isAnchor) R.string.feedback_title_anchor else R.string.feedback_title)
        // A missing source extra shows as empty text.
        findViewById<TextView>(R.id.tv_source)!!.text = intent.getStringExtra("source").orEmpty()
    }

    companion object {
        /**
         * Puts only the source extra, so screens opened this way always show the plain title.
         */
        fun start(context: Context, source: String) {
            context.startActivity(Intent(context, FeedBackActivity::class.java).putExtra("source", source))
        }
    }
}
