package com.dorbetia.live.fragment

import android.view.View

/**
 * Debug builds only: the room's debug button, which opens the room's socket debug tool
 * (WebSocketDebugDialog, and from it the home socket's).
 */
class LiveDetailFragmentDebugger(private val fragment: LiveDetailFragment) {
    /** An account picked in the debug tools. */
    interface Callback {
        fun onAccountId(accountId: String, name: String, icon: String)
    }

    fun debugCode() {
        fragment.binding.btnPushDebug.run {
            visibility = View.VISIBLE
            setOnClickListener { WebSocketDebugDialog.Builder(fragment).show() }
        }
    }
}
