/*
 * Holds the conversation list fragment's views: the list inside its pull-to-refresh view, plus two
 * text views for the login and list states. inflate forwards parent and attach to the inflater.
 */
package com.lorrelix.social.xjfad.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.lorrelix.social.xjfad.R

class SocialFragmentConversationBinding private constructor(private val rootView: View) : ViewBinding {
    val cvList: RecyclerView = rootView.findViewById(R.id.cv_list)!!
    val refreshView: SwipeRefreshLayout = rootView.findViewById(R.id.refresh_view)!!
    val loginState: TextView = rootView.findViewById(R.id.login_state)!!
    val listState: TextView = rootView.findViewById(R.id.list_state)!!

    override fun getRoot() = rootView

    companion object {
        /**
         * A fragment's onCreateView would pass its container with attach false, so the root gets
         * layout params from the parent without being added to it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            SocialFragmentConversationBinding(inflater.inflate(R.layout.social_fragment_conversation, parent, attach))
    }
}
