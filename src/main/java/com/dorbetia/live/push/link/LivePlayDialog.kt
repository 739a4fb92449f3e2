/*
 * Builds the streamer's list of link choices on SimpleListDialog's rows and hands each tap to the
 * Listener or to the activity-scoped StreamerCallViewModel. create() seeds the call type and
 * rookie flag before any view exists; initView() and later refreshCallType() rebuild the rows from
 * those fields. A random match first checks limitTimestamp against the current timestamp. If the
 * limit has passed, it clears the limit and tells the listener, then starts the match and closes
 * the dialog.
 */
package com.dorbetia.live.push.link

import androidx.fragment.app.activityViewModels
import com.dorbetia.android.utils.Toasty
import com.dorbetia.live.base.utils.TimestampUtils
import com.dorbetia.live.push.bean.PkRankInfo
import com.dorbetia.live.push.dialog.SimpleListDialog
import com.dorbetia.live.push.viewmodel.StreamerCallViewModel
import com.dorbetia.network.api.LiveCallModeEnum
import com.dorbetia.resource.R

/**
 * The streamer's link panel: call another streamer, a random match (or the rookies' match), or a
 * party. A random match is refused while the streamer's ban (limit) runs.
 */
class LivePlayDialog : SimpleListDialog() {
    interface Listener {
        fun onClickAnchorCall(modeEnum: LiveCallModeEnum)
        fun onRandomLinkStart()
        fun onRookieLinkStart()
        fun updateLimitTime(timestamp: Long)
        fun onPartyModeStart()
    }

    private var listener: Listener? = null
    /**
     * Scoped to the activity, so the match request reaches the same view model that the hosting
     * screen observes.
     */
    private val callViewModel: StreamerCallViewModel by activityViewModels()
    var callType = 0
        private set
    private var rookieSupport = false
    var limitTimestamp = 0L
        private set
    var pkRankInfo: PkRankInfo? = null
        private set

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun refreshCallType(type: Int) {
        callType = type
        // Before the view is created only the field changes, and initView() renders the new value
        // later.
        if (view != null) render()
    }

    fun updateLimitTimestamp(timestamp: Long) {
        limitTimestamp = timestamp
    }

    fun updatePkRankInfo(info: PkRankInfo) {
        pkRankInfo = info
    }

    override fun initView() = render()

    private fun render() {
        // Rows are cleared first so that a re-render does not add them a second time.
        clearRows()
        addRow("${getString(R.string.live_link_invite_title)} ($callType)")
        LiveCallModeEnum.values().forEach { mode ->
            addRow("${getString(R.string.live_link_invite_title)} ${mode.value}") { listener?.onClickAnchorCall(mode) }
        }
        addRow(getString(R.string.live_random_call_title)) { randomMatch(false) }
        if (rookieSupport) addRow(getString(R.string.live_random_call_title) + " *") { randomMatch(true) }
        addRow("Party") { listener?.onPartyModeStart() }
    }

    private fun randomMatch(rookie: Boolean) {
        // The match is refused while the limit is still ahead: with a limit of 1000 and the clock
        // at 900, the toast shows and nothing else happens. At 1000 or later it goes on.
        if (limitTimestamp > TimestampUtils.timestamp) {
            Toasty.showShort(R.string.live_random_match_interrupt_penalty)
            return
        }
        // A limit that has run out is reset here and in the listener, so the next tap skips this
        // step.
        if (limitTimestamp != 0L) {
            limitTimestamp = 0L
            listener?.updateLimitTime(0L)
        }
        if (rookie) callViewModel.matchBetweenRookieStreamer() else callViewModel.matchBetweenStreamer()
        dismissAllowingStateLoss()
    }

    companion object {
        fun create(roomId: Int, streamerCalledType: Int, isRookieSupport: Boolean) = LivePlayDialog().also {
            it.callType = streamerCalledType
            it.rookieSupport = isRookieSupport
        }
    }
}
