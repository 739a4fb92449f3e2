package com.dorbetia.live

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** The live friends list, hosted by the social module. */
class FriendListFragment : Fragment() {
    companion object {
        @JvmStatic
        fun launch(type: Int) = FriendListFragment().apply { arguments = bundleOf("type" to type) }
    }
}
