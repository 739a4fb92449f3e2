/*
 * Lays out six seat views in a vertical column and acts as a single ISeatGroup front for all of
 * them. Each callback or roomId assigned here is stored and also copied onto every seat view, so
 * later assignments replace the value on all six. setSeatData hands each view its seat data by
 * list position, then finds the seat where self is living and reports it to
 * PartyAudienceManager.selfSeatData and to selfOnSeatCallback. getSeatViewRect turns a seat number
 * into that seat's on-screen rectangle.
 */
package com.dorbetia.live.party.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.databinding.ViewSeatGroupBinding
import com.dorbetia.live.party.PartyAudienceManager
import com.dorbetia.live.party.bean.LiveRomPartySeatUIModel
import com.dorbetia.live.party.propertymap.LiveRoomPartySeat
import com.dorbetia.sawa.base.extension.getGlobalVisibleRect

class SeatGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), ISeatGroup {

    companion object {
        private const val TAG = "SeatGroup"
    }

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so orientation and
     * background are set before the binding below inflates the seats.
     */
    init {
        orientation = VERTICAL
        setBackgroundColor(Color.parseColor("#FF3A3453"))
    }

    /**
     * Inflates the seat layout with this group as its parent.
     */
    private val binding = ViewSeatGroupBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The position in this list, not a seat's seatNo, decides which entry of the seat data each
     * view receives in setSeatData.
     */
    private val seatViews = listOf(
        binding.seat0, binding.seat1, binding.seat2,
        binding.seat3, binding.seat4, binding.seat5
    )

    /**
     * Reading returns the stored field, while each seat keeps its own copy set here.
     */
    override var roomId: Int = 0
        set(value) {
            field = value
            seatViews.forEach { it.roomId = value }
        }

    override fun requireContext(): Context = context

    /**
     * Every setter in this block follows the same pattern: keep the value, then push it to all six
     * seats, so seats only see callbacks assigned through the group.
     */
    override var onAudienceApply: ((Int) -> Unit)? = null
        set(value) {
            field = value
            seatViews.forEach {
                it.onAudienceApply = value
            }
        }

    override var showAudienceSeatOperationDialog: ((seatInfo: LiveRoomPartySeat, isAdminShow: Boolean) -> Unit)? =
        null
        set(value) {
            field = value
            seatViews.forEach {
                it.showAudienceSeatOperationDialog = value
            }
        }

    override var showInviteDialog: ((Boolean) -> Unit)? = null
        set(value) {
            field = value
            seatViews.forEach {
                it.showInviteDialog = value
            }
        }
    override var showUserCard: SeatOperationCallback? = null
        set(value) {
            field = value
            seatViews.forEach {
                it.showUserCard = value
            }
        }
    override var showAnchorSeatOperationDialog: SeatOperationCallback? = null
        set(value) {
            field = value
            seatViews.forEach {
                it.showAnchorSeatOperationDialog = value
            }
        }
    override var showAdminSeatOperationDialog: SeatOperationCallback? = null
        set(value) {
            field = value
            seatViews.forEach {
                it.showAdminSeatOperationDialog = value
            }
        }
    override var onClickDisconnectCallback: SeatOperationCallback? = null
        set(value) {
            field = value
            seatViews.forEach {
                it.onClickDisconnectCallback = value
            }
        }
    override var onApplyClickCancelCallback: SeatOperationCallback? = null
        set(value) {
            field = value
            seatViews.forEach {
                it.onApplyClickCancelCallback = value
            }
        }

    override var onInviteClickCancelCallback: SeatOperationCallback? = null
        set(value) {
            field = value
            seatViews.forEach {
                it.onInviteClickCancelCallback = value
            }
        }
    override var onApplyRefuseCallback: SeatOperationCallback? = null
        set(value) {
            field = value
            seatViews.forEach {
                it.onApplyRefuseCallback = value
            }
        }
    override var onApplyAcceptCallback: SeatOperationCallback? = null
        set(value) {
            field = value
            seatViews.forEach {
                it.onApplyAcceptCallback = value
            }
        }

    /**
     * Unlike the callbacks above, this one is not copied to the seats; only setSeatData invokes
     * it.
     */
    override var selfOnSeatCallback: (
            (
            seatInfo: LiveRomPartySeatUIModel?,
            ) -> Unit
            )? = null

    override fun refresh() {
        seatViews.forEach {
            it.refresh()
        }
    }

    /**
     * zip stops at the shorter list, so with four data entries seats 4 and 5 are not refreshed and
     * keep their old info. Sorting by the views' current seatNo changes only the order of
     * refreshes, not which data each view gets.
     */
    override fun setSeatData(seatData: List<LiveRoomPartySeat>) {
        // Pair each seat view with its data and refresh them in seat order
        seatViews.zip(seatData).sortedBy { it.first.seatNo }.forEach { pair ->
            pair.first.refreshSeatInfo(pair.second)
        }
        //取出活着的那个
        seatViews.find { it.isSelfLiving }.apply {
            // find returns the first seat with self living, or null, so null is posted when self
            // holds no seat.
            PartyAudienceManager.selfSeatData.postValue(this?.seatInfo)
            L.debug(
                TAG,
                "self living seatNo=${this?.seatNo} isCameraEnable=${this?.isCameraEnable()} " +
                        "isMicEnable=${this?.isMicEnable}"
            )
            // A null model tells the listener that self is not on any seat.
            if (this == null) {
                selfOnSeatCallback?.invoke(null)
            } else {
                selfOnSeatCallback?.invoke(
                    LiveRomPartySeatUIModel(
                        isCameraEnable(),
                        isMicEnable,
                        textureView
                    )
                )
            }
        }
    }

    /**
     * A negative seat number returns null without searching, and so does a number that no seat
     * view has.
     */
    override fun getSeatViewRect(seatNo: Int): Rect? {
        if (seatNo < 0) return null
        val rect = seatViews.find { it.seatNo == seatNo }?.run { getGlobalVisibleRect() }
        return rect
    }

    /**
     * Each seat view handles the login result on its own.
     */
    override fun onLoginSuccess() {
        seatViews.forEach {
            it.onLoginSuccess()
        }
    }

}
