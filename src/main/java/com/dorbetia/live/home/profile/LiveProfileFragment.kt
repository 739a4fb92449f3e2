/*
 * A fragment for the profile tab's live page whose view is an empty FrameLayout, created through
 * newInstance without arguments.
 */
package com.dorbetia.live.home.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * The live page of the profile tab.
 */
class LiveProfileFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    companion object {
        fun newInstance(): LiveProfileFragment = LiveProfileFragment()
    }
}
