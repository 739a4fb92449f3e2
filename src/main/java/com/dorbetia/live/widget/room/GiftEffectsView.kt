package com.dorbetia.live.widget.room

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dorbetia.live.bean.socket.GiftMsg

/**
 * The room's gift effects layer. A PK-end effect asks the host for a screenshot of the room, with
 * the effect's own picture and the PK record it is kept for.
 */
class GiftEffectsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /** The PK record that a screenshot is uploaded for. */
    class GiftOvhRecord(val recordId: String)

    private var screenShotListener: ((Bitmap?, GiftOvhRecord?) -> Unit)? = null

    /** The gifts shown, latest last. */
    val shownGifts = mutableListOf<GiftMsg>()

    /** The AR gift running, null when none. */
    var arGift: GiftMsg? = null
        private set

    fun setScreenShotListener(listener: (Bitmap?, GiftOvhRecord?) -> Unit) {
        screenShotListener = listener
    }

    fun show(giftMsg: GiftMsg) {
        shownGifts += giftMsg
        if (giftMsg.isAr) arGift = giftMsg
    }

    fun cancelArGift() {
        arGift = null
    }

    /** A PK effect ends: the room is captured over [effect] for [record]. */
    fun screenShot(effect: Bitmap?, record: GiftOvhRecord?) {
        screenShotListener?.invoke(effect, record)
    }
}
