/*
 * Builds the prompt in code: the applicant's nickname above a row of refuse and accept buttons of
 * equal width. A CountDownTimer that initView starts for the apply's remaining time closes the
 * dialog when it runs out, and onDestroyView cancels it. Either button sends the answer through
 * the PartyModeViewModel of the parent fragment, or of the activity when there is none, and closes
 * the dialog without waiting for the result. Each prompt's tag carries the viewer's account id, so
 * dismiss can close the prompt of one viewer. The landscape subclass changes only the position.
 */
package com.dorbetia.live.party.dialog

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.dorbetia.live.R
import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.widget.dialog.FullScreenDialogFragment
import com.dorbetia.live.party.viewmodel.PartyModeViewModel

/**
 * The anchor's prompt for a viewer's seat apply: who applies, accept or refuse, open until the
 * apply ends. The answer goes to the server like one from the apply list.
 */
open class PartyModeApplyDialog : FullScreenDialogFragment() {
    /**
     * Kept so that onDestroyView can stop it; otherwise onFinish could still dismiss after the
     * view is gone.
     */
    private var timer: CountDownTimer? = null
    private lateinit var acceptView: TextView
    private lateinit var refuseView: TextView

    /**
     * Read in initView; the landscape subclass overrides it.
     */
    open fun dialogGravity() = Gravity.CENTER

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        // The shared look of all three texts: 15 sp, centred, 12 dp side and 10 dp top and bottom
        // padding.
        fun text(value: CharSequence, color: Int) = TextView(context).apply {
            text = value
            textSize = 15f
            gravity = Gravity.CENTER
            setTextColor(color)
            setPadding((12 * density).toInt(), (10 * density).toInt(), (12 * density).toInt(), (10 * density).toInt())
        }
        acceptView = text(getString(R.string.live_confirm), Color.WHITE).apply { setBackgroundColor(Color.parseColor("#FF7B61FF")) }
        refuseView = text(getString(R.string.live_cancel), Color.parseColor("#FF848993"))
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            minimumWidth = (260 * density).toInt()
            background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = 12 * density }
            // A missing nickname shows as a blank line instead of failing.
            addView(text(requireArguments().getString(KEY_NICKNAME).orEmpty(), Color.parseColor("#FF25252F")))
            addView(LinearLayout(context).apply {
                // Width 0 with weight 1 on both buttons splits the row in half, with refuse on the
                // left.
                addView(refuseView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(acceptView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            })
        }
    }

    override fun initView() {
        setGravity(dialogGravity())
        // The countdown is in ms. A negative value is clamped to 0, so the timer finishes at once
        // and closes the prompt. onTick is empty because only the end matters.
        timer = object : CountDownTimer(requireArguments().getInt(KEY_COUNTDOWN).toLong().coerceAtLeast(0), 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() = dismissAllowingStateLoss()
        }.start()
    }

    override fun bindListener() {
        acceptView.setOnClickListener { answer(true) }
        refuseView.setOnClickListener { answer(false) }
    }

    /**
     * Sends the same server call as the apply list, with source "apply_dialog". The result arrives
     * later on the ViewModel's applyResponseLiveData, or its errorLiveData on failure.
     */
    private fun answer(accept: Boolean) {
        val args = requireArguments()
        // A parent fragment's ViewModel is preferred, so the result goes to the same instance that
        // the fragment observes; both a Fragment and a FragmentActivity are ViewModelStoreOwners.
        val host = parentFragment ?: requireActivity()
        ViewModelProvider(host as androidx.lifecycle.ViewModelStoreOwner).get(PartyModeViewModel::class.java)
            .joinPartyApplyResponse(args.getInt(KEY_ROOM_ID), args.getString(KEY_ACCOUNT_ID).orEmpty(), accept, "apply_dialog")
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        timer?.cancel()
        super.onDestroyView()
    }

    companion object {
        private const val KEY_ROOM_ID = "room_id"
        private const val KEY_ACCOUNT_ID = "account_id"
        private const val KEY_NICKNAME = "nickname"
        private const val KEY_COUNTDOWN = "countdown"

        /**
         * One tag per viewer, e.g. account id "42" gives "PartyModeApplyDialog-42", so prompts for
         * two viewers can coexist and dismiss finds only the one it is asked for.
         */
        internal fun tag(account: AccountItem) = "PartyModeApplyDialog-${account.accountId}"

        /**
         * Generic so that the subclass gets the same arguments and tag scheme through its own
         * show.
         */
        internal fun <T : PartyModeApplyDialog> show(dialog: T, fm: FragmentManager, roomId: Int, account: AccountItem, countdown: Int) {
            dialog.arguments = bundleOf(KEY_ROOM_ID to roomId, KEY_ACCOUNT_ID to account.accountId,
                KEY_NICKNAME to account.nickname, KEY_COUNTDOWN to countdown)
            dialog.showAllowingStateLoss(fm, tag(account))
        }

        /** [countdown]: the time the apply has left, in ms. */
        fun show(fm: FragmentManager, roomId: Int, account: AccountItem, countdown: Int) =
            show(PartyModeApplyDialog(), fm, roomId, account, countdown)

        /** Closes the prompt for that viewer's apply, if it shows. */
        fun dismiss(fm: FragmentManager, account: AccountItem) {
            (fm.findFragmentByTag(tag(account)) as? PartyModeApplyDialog)?.dismissAllowingStateLoss()
        }
    }
}

/** The apply prompt of a landscape room: at the screen's side. */
class PartyModeApplyLandDialog : PartyModeApplyDialog() {
    /**
     * At the right edge, centred vertically.
     */
    override fun dialogGravity() = Gravity.END or Gravity.CENTER_VERTICAL

    companion object {
        fun show(fm: FragmentManager, roomId: Int, account: AccountItem, countdown: Int) =
            show(PartyModeApplyLandDialog(), fm, roomId, account, countdown)

        /**
         * The tag scheme is the same and the cast in the base dismiss also matches this subclass,
         * so either kind of prompt is closed.
         */
        fun dismiss(fm: FragmentManager, account: AccountItem) = PartyModeApplyDialog.dismiss(fm, account)
    }
}
