/*
 * Shows the end-of-live page as a single full-screen text view built in code. A tap finishes the
 * hosting activity.
 */
package com.dorbetia.live.push.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorbetia.resource.R

/** The page after the streamer's live ended; a tap closes the screen. */
class LiveEndFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setBackgroundColor(0xFF202030.toInt())
            setTextColor(0xFFFFFFFF.toInt())
            setText(R.string.live_push_end)
            // Clickable so touches stop here rather than reaching the room views beneath this
            // fragment.
            isClickable = true
            setOnClickListener { activity?.finish() }
        }
}
