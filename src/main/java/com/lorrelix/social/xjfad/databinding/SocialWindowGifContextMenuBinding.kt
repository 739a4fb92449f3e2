/*
 * Holds the GIF long-press menu's single "add" text view, found under the root that inflate
 * inflates without a parent.
 */
package com.lorrelix.social.xjfad.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lorrelix.social.xjfad.R

/** The long-press menu of a GIF message. */
class SocialWindowGifContextMenuBinding private constructor(private val rootView: View) : ViewBinding {
    val add: TextView = rootView.findViewById(R.id.add)!!

    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = SocialWindowGifContextMenuBinding(inflater.inflate(R.layout.social_window_gif_context_menu, null, false))
    }
}
