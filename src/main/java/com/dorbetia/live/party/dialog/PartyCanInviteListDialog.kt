/*
 * Shows a bottom sheet of accounts that may be invited, built in code from the view model's list,
 * which is requested when the view is set up. Each invite button carries its account id as its
 * view tag. When the view model reports an invited account, the button with that tag is disabled
 * and greyed, so a successful invite is marked without rebuilding the list. The room id travels in
 * the fragment arguments that show sets, so a recreated dialog still has it.
 */
package com.dorbetia.live.party.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.live.lifecycle.DefaultObserver
import com.dorbetia.live.R
import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.widget.dialog.FullScreenDialogFragment
import com.dorbetia.live.party.viewmodel.PartyModeViewModel

/** The anchor's list of viewers that may be invited to a seat, each with an invite button. */
class PartyCanInviteListDialog : FullScreenDialogFragment() {
    /**
     * Owned by this dialog fragment, so it is a separate instance from a view model obtained for
     * the room's fragment.
     */
    private val partyViewModel by viewModels<PartyModeViewModel>()
    private lateinit var list: LinearLayout
    /**
     * A getter that reads the arguments each time; requireArguments throws when the dialog was
     * made without its arguments.
     */
    private val roomId get() = requireArguments().getInt(KEY_ROOM_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            minimumHeight = (200 * resources.displayMetrics.density).toInt()
        }
        return list
    }

    override fun initView() {
        setFloating(false)
        setGravity(Gravity.BOTTOM)
        // Only starts the request; the result comes back through canInviteListLiveData, which
        // observe binds.
        partyViewModel.getCanInviteList(roomId)
    }

    override fun bindListener() {}

    override fun observe() {
        partyViewModel.canInviteListLiveData.observe(viewLifecycleOwner, DefaultObserver { showAccounts(it) })
        partyViewModel.inviteMemberLiveData.observe(viewLifecycleOwner, DefaultObserver { invited ->
            list.findViewWithTag<TextView>(invited)?.apply {
                isEnabled = false
                setBackgroundColor(Color.parseColor("#FFBDBDBD"))
            }
        })
    }

    private fun showAccounts(accounts: List<AccountItem>) {
        // A new list replaces all rows, which also drops the greyed state of earlier buttons.
        list.removeAllViews()
        val density = resources.displayMetrics.density
        accounts.forEach { account ->
            list.addView(LinearLayout(requireContext()).apply {
                gravity = Gravity.CENTER_VERTICAL
                setPadding((16 * density).toInt(), (8 * density).toInt(), (16 * density).toInt(), (8 * density).toInt())
                addView(TextView(context).apply { text = account.nickname; setTextColor(Color.parseColor("#FF25252F")) },
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(TextView(context).apply {
                    text = getString(R.string.live2_room_party_seat_invate)
                    tag = account.accountId
                    setTextColor(Color.WHITE)
                    setBackgroundColor(Color.parseColor("#FF7B61FF"))
                    setPadding((12 * density).toInt(), (6 * density).toInt(), (12 * density).toInt(), (6 * density).toInt())
                    // Each tap sends an invite request; the button stays enabled until the view
                    // model reports that invite.
                    setOnClickListener { partyViewModel.inviteMember(roomId, account.accountId) }
                })
            })
        }
    }

    companion object {
        const val TAG = "PartyCanInviteListDialog"
        private const val KEY_ROOM_ID = "room_id"

        fun show(fm: FragmentManager, roomId: Int) {
            PartyCanInviteListDialog().apply {
                arguments = Bundle().apply { putInt(KEY_ROOM_ID, roomId) }
            }.showAllowingStateLoss(fm, TAG)
        }
    }
}
