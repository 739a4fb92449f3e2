/*
 * Hosts the pending-apply list in a bottom sheet 420 dp tall and passes the room's apply messages
 * on to it. initView either reuses a list fragment found by its tag, which happens when the system
 * recreated the dialog, or creates one in the root view's generated id. The four forwarding
 * methods look the list up by tag on each call. They do nothing while the dialog is not added or
 * holds no list. The room id comes from the arguments that show sets.
 */
package com.dorbetia.live.party.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.dorbetia.live.base.widget.dialog.FullScreenDialogFragment
import com.dorbetia.live.party.bean.socket.PartyApply
import com.dorbetia.live.party.bean.socket.PartyApplyCancel
import com.dorbetia.live.party.bean.socket.PartyApplyResponse
import com.dorbetia.live.party.bean.socket.PartyApplyTimeout

/**
 * The anchor's party sheet: the pending seat applies (PartyApplyListFragment), kept up to date by
 * the room's messages; its empty page leads to the invite list.
 */
class PartyManagerDialog : FullScreenDialogFragment() {
    /**
     * Read from the arguments on each use; requireArguments throws for an instance that was
     * created without them.
     */
    private val roomId get() = requireArguments().getInt(KEY_ROOM_ID)

    /**
     * Looked up by tag rather than held in a field, so a list fragment restored by the system is
     * found too. It is null while the dialog is not added, which turns the forwarders below into
     * no-ops.
     */
    private val applyList: PartyApplyListFragment?
        get() = if (isAdded) childFragmentManager.findFragmentByTag(PartyApplyListFragment.TAG) as? PartyApplyListFragment else null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val density = inflater.context.resources.displayMetrics.density
        return FrameLayout(inflater.context).apply {
            // The generated id gives initView a container to place the list fragment in; a view
            // without an id can't be a transaction's target.
            id = View.generateViewId()
            // 420 dp converted to pixels, e.g. 1260 px at a density of 3.0; the minimum height
            // repeats it.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (420 * density).toInt())
            minimumHeight = (420 * density).toInt()
        }
    }

    override fun initView() {
        setFloating(false)
        setGravity(Gravity.BOTTOM)
        // Uses the parent's fragment manager, so the invite list opens beside this dialog and not
        // inside it.
        val toInvite: () -> Unit = { PartyCanInviteListDialog.show(parentFragmentManager, roomId) }
        val list = applyList
        if (list != null) {
            // One that the system recreated has its room from its arguments but lost its toInvite.
            list.toInvite = toInvite
        } else {
            val fragment = PartyApplyListFragment.newInstance(roomId, toInvite)
            // commitNow attaches the list before initView returns, so a message forwarded right
            // afterwards already finds it through applyList.
            childFragmentManager.beginTransaction().replace(requireView().id, fragment, PartyApplyListFragment.TAG).commitNow()
        }
    }

    override fun bindListener() {}

    fun applyResponse(response: PartyApplyResponse) {
        applyList?.applyResponse(response)
    }

    fun onApplyOvertime(timeout: PartyApplyTimeout) {
        applyList?.onApplyOvertime(timeout)
    }

    fun onAudienceApply(apply: PartyApply) {
        applyList?.onAudienceApply(apply)
    }

    fun onAudienceApplyCancel(cancel: PartyApplyCancel) {
        applyList?.onAudienceApplyCancel(cancel)
    }

    companion object {
        const val TAG = "PartyManagerDialog"
        private const val KEY_ROOM_ID = "room_id"

        /**
         * The room id is put into the arguments before showing, because roomId reads it from
         * there.
         */
        fun show(fm: FragmentManager, roomId: Int): PartyManagerDialog = PartyManagerDialog().apply {
            arguments = Bundle().apply { putInt(KEY_ROOM_ID, roomId) }
            showAllowingStateLoss(fm, TAG)
        }
    }
}

