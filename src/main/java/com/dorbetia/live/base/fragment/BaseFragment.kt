package com.dorbetia.live.base.fragment

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments.
 */
open class BaseFragment : Fragment() {
    private val handler = Handler(Looper.getMainLooper())

    /** Runs [action] after [delay] ms on the main thread, if the fragment is still added then. */
    fun postDelayed(action: () -> Unit, delay: Long) {
        handler.postDelayed({ if (isAdded) action() }, delay)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }
}
