/*
 * After a 200 ms delay, finds the account's avatar view, or its circle background when there is no
 * headdress, reads that view's on-screen rectangle, and shows a circular CommonGuideDialog over it
 * with the avatar-to-profile hint text. Nothing is shown until the delay runs, and each call to
 * show() posts its own dialog.
 */
package com.dorbetia.live.widget.dialog.card

import com.dorbetia.live.R
import com.dorbetia.live.base.bean.AccountCard
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.getLocationOnScreenBzRect
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.zpbaseui.widget.CommonGuideDialog
import com.dorbetia.live.databinding.DialogLiveUserCardBinding
import com.dorbetia.live.extension.getDp
import com.dorbetia.sawa.base.extension.getGlobalVisibleRect

class UserCardGuideDialog(
    val account: AccountCard,
    val binding: DialogLiveUserCardBinding
) {
    companion object {
        const val TAG = "UserCardGuidePopup"
    }

    fun show() {
        // Posting to the root view runs the block later on the main thread, so the rectangles
        // below are read after the views have been laid out.
        binding.root.postDelayed({
            // A null headdress and an empty one both count as no headdress.
            val hasHeadDress = !account.headdress.isNullOrEmpty()
            // With a headdress the avatar itself is highlighted, otherwise its circle background
            val parent = if (hasHeadDress) binding.ivAvatar else binding.circleBg
            val globalRect = parent.getGlobalVisibleRect()
            val onScreenRect = parent.getLocationOnScreenBzRect()
            if (hasHeadDress) {
                // Inset with a positive value shrinks every side; at a density of 3, 8 dp is 24
                // px, so a 120 px wide rectangle becomes 72 px.
                val threshold = 8.getDp()
                globalRect.inset(threshold, threshold)
                onScreenRect.inset(threshold, threshold)
            }
            LogManager.d(TAG) { "show -> rect.post: globalRect=$globalRect, onScreenRect=${onScreenRect.rect}" }
            // Only onScreenRect reaches the highlight; globalRect is used for the log line above
            // and nowhere else.
            val dialog = CommonGuideDialog.Builder(
                highLight = CommonGuideDialog.HighLight(
                    bzRect = onScreenRect,
                    isCircle = true
                ),
                constraint = CommonGuideDialog.Constraint.BOTTOM_TO_TOP,
                content = CommonGuideDialog.Content(
                    getString(R.string.live2_click_avatar_guide_to_userinfo),
                    1,
                    contentConstraintSide = CommonGuideDialog.ContentConstraintSide.PARENT,
                    horizontalConstraint = CommonGuideDialog.HorizontalConstraint.CENTER_HORIZONTAL
                )
            ).build()
            dialog.setNoAnim(true)
            // The dialog is shown with the context of the highlighted view.
            dialog.show(parent.context)
        }, 200L)
    }
}
