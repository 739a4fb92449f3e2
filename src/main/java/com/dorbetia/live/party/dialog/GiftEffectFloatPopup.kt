/*
 * Shows the gift image in a popup whose size is the smaller side of animViewRect, centred on that
 * rect. It then moves the image to the centre of seatRect, scales it to that rect's height, and
 * dismisses the popup when the animation ends.
 */
package com.dorbetia.live.party.dialog

import android.graphics.Rect
import android.view.Gravity
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.dorbetia.live.gift.effect.GiftEffect

/**
 * The gift of [giftEffect] flying from where its effect shows ([animViewRect]) to the seat of its
 * receiver ([seatRect]), shrinking on the way.
 */
class GiftEffectFloatPopup(
    private val fragment: Fragment,
    private val giftEffect: GiftEffect,
    private val animViewRect: Rect,
    private val seatRect: Rect,
) {
    var popup: PopupWindow? = null
        private set

    fun show() {
        val anchor = fragment.view ?: return
        // The popup is square, and coerceAtLeast(1) keeps the divisor used for the scale above
        // zero when the rect is empty.
        val size = minOf(animViewRect.width(), animViewRect.height()).coerceAtLeast(1)
        val image = ImageView(anchor.context)
        Glide.with(fragment).load(giftEffect.file).into(image)
        val window = PopupWindow(image, size, size, false)
        popup = window
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, animViewRect.centerX() - size / 2, animViewRect.centerY() - size / 2)
        // The scale is the target height over the start size: a 200 px square flying to a 50 px
        // high seat ends at 0.25.
        val scale = seatRect.height().toFloat() / size
        image.animate()
            .translationX((seatRect.centerX() - animViewRect.centerX()).toFloat())
            .translationY((seatRect.centerY() - animViewRect.centerY()).toFloat())
            .scaleX(scale).scaleY(scale)
            .setDuration(DURATION)
            .withEndAction { window.dismiss() }
            .start()
    }

    companion object {
        private const val DURATION = 800L
    }
}
