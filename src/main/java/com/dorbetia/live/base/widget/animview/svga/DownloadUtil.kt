package com.dorbetia.live.base.widget.animview.svga

import com.dorbetia.live.base.utils.L

/**
 * The SVGA asset downloads: a screen that needs the network for itself pauses them under its tag
 * and resumes them when it is done; they run while no tag holds them.
 */
object DownloadUtil {
    private const val TAG = "DownloadUtil"
    private val holders = LinkedHashSet<String>()

    val isPaused: Boolean
        @Synchronized get() = holders.isNotEmpty()

    @Synchronized
    fun pause(tag: String) {
        holders.add(tag)
        L.info(TAG, "pause by $tag")
    }

    /** Lifts every pause: the caller's screen is showing again. */
    @Synchronized
    fun resume(tag: String) {
        holders.clear()
        L.info(TAG, "resume by $tag")
    }

    /** Writes the downloads' waiting state (the tags holding them) to the log. */
    @Synchronized
    fun sendWaitingList() {
        L.info(TAG, "waiting list: paused=${holders.isNotEmpty()}, held by $holders")
    }
}
