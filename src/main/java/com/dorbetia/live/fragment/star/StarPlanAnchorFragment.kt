/*
 * Shows the streamer's star-plan stage in a padded text view. onViewCreated subscribes to the
 * StarViewModel's star info and then calls refresh, which asks for the info of the room id passed
 * to create. Each update writes the stage name followed by each reward description, one per line.
 */
package com.dorbetia.live.fragment.star

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.live.lifecycle.DefaultObserver
import com.dorbetia.live.base.fragment.BaseFragment
import com.dorbetia.live.base.widget.FontTextView
import com.dorbetia.live.viewmodel.StarViewModel

/**
 * The star plan's streamer page: what the streamer's current stage gives.
 */
class StarPlanAnchorFragment : BaseFragment() {
    private val viewModel by lazy { ViewModelProvider(this).get(StarViewModel::class.java) }
    /**
     * A missing argument gives room 0.
     */
    private val roomId: Int
        get() = arguments?.getInt("roomId") ?: 0
    lateinit var textView: FontTextView
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        textView = FontTextView(inflater.context).apply { setPadding(32, 32, 32, 32) }
        return textView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing on viewLifecycleOwner stops updates once the view is destroyed, so textView is
        // not written after that.
        viewModel.liveStarInfoLiveData.observe(viewLifecycleOwner, DefaultObserver { info ->
            textView.text = listOf(info.stageName).plus(info.reward_desc.orEmpty()).joinToString("\n")
        })
        refresh()
    }

    fun refresh() {
        // Skips the request once the fragment is detached from its activity.
        if (isDetached) return
        viewModel.reqStarInfo(roomId)
    }

    companion object {
        fun create(roomId: Int) = StarPlanAnchorFragment().apply { arguments = bundleOf("roomId" to roomId) }
    }
}
