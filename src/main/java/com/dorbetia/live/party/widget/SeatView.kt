/*
 * Draws one seat of a party room by switching between three child layouts (live video, pending
 * request, empty) according to the status of the LiveRoomPartySeat passed to refreshSeatInfo.
 * Status 2 starts or keeps a stream, either through the player view for http URLs or through
 * LivePushHolder otherwise. Status 1 shows a request card, with a per-second countdown for
 * invitations and for the viewer's own application. Status 0 and null show the empty layout. The
 * last seat info, the stream id and the viewer role come from BaseSeatView, and user actions are
 * passed out through the nullable callback fields.
 */
package com.dorbetia.live.party.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.view.ViewOutlineProvider
import androidx.viewbinding.ViewBinding
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.R
import com.dorbetia.live.base.bean.room.RoomRole2
import com.dorbetia.live.base.dao.TimeDAO
import com.dorbetia.live.base.ext.loadBlur
import com.dorbetia.live.base.utils.DrawableUtils
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.utils.getString2
import com.dorbetia.live.base.utils.loadImageCircle
import com.dorbetia.live.base.utils.mjxToast
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.databinding.ViewSeatBinding
import com.dorbetia.live.extension.dp
import com.dorbetia.live.party.dialog.PartyDebugDialog
import com.dorbetia.live.party.propertymap.LiveRoomPartySeat
import com.dorbetia.live.push.LivePushHolder
import com.dorbetia.live.push.base.LinkInfo
import com.dorbetia.live.widget.player.MultiPlayerView
import com.dorbetia.sawa.base.extension.layoutInflater
import com.dorbetia.sawa.base.extension.toGone
import com.dorbetia.sawa.base.extension.toInvisible
import com.dorbetia.sawa.base.extension.toVisible
import com.dorbetia.sawa.base.extension.visibleOrGone
import com.opensource.svgaplayer.SimpleSVGACallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 座位主要负责处理不同的状态的UI显示
 * @see LiveRoomPartySeat#status int,对麦位的状态进行判断
 */
class SeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseSeatView(context, attrs, defStyle) {
    /**
     * Inflating with this as parent attaches the three layouts listed in layouts directly to this
     * view.
     */
    private val binding: ViewSeatBinding = ViewSeatBinding.inflate(layoutInflater, this)
    private val layouts: List<ViewBinding>

    /**
     * Ticker for the request countdown; it is disposed before each restart, on every refresh and
     * on detach, so only one timer writes the countdown text.
     */
    private var countdownDisposable: Disposable? = null

    /**
     * Expiry of the running countdown, kept after detach so onAttachedToWindow can restart it;
     * stopCountdown resets it to null so a seat that has left the request state does not restart a
     * timer.
     */
    private var countdownExpireAt: Long? = null

    var onClickDisconnectCallback: SeatOperationCallback? = null //断开接麦

    var onApplyAcceptCallback: SeatOperationCallback? = null //接受申请

    var onApplyRefuseCallback: SeatOperationCallback? = null //拒绝申请

    var onApplyClickCancelCallback: SeatOperationCallback? = null //点击申请按钮取消

    var onInviteClickCancelCallback: SeatOperationCallback? = null //点击邀请按钮取消

    /**
     * The view setup must finish before layouts is assigned at the end, because layouts is a val
     * with no initializer.
     */
    init {
        val countdownEffectiveDrawable = DrawableUtils.getRoundCornerDrawable(
            Color.parseColor("#FF827A99"),
            11.5.dp
        )
        binding.viewSeatRequest.tvSeatCountdown.background = countdownEffectiveDrawable
        val backgroundDrawable = DrawableUtils.getGradientDrawable(
            colors = intArrayOf(
                Color.parseColor("#00000000"),
                Color.parseColor("#99000000")
            ),
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
        )
        binding.viewVideoLive.mark.background = backgroundDrawable
        // A corner radius of half the height turns the user-info box into a capsule, whatever
        // height layout gives it.
        binding.viewSeatRequest.layoutUserInfo.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, view.height / 2f)
            }
        }
        // Only in debug builds, a long press on the video placeholder opens the debug dialog for
        // this seat number.
        if (DevConstants.DEBUG) {
            binding.viewVideoLive.viewPlaceholder.setOnLongClickListener {
                PartyDebugDialog.Builder(seatNo = seatNo, type = 1).show()
                true
            }
        }
        layouts = listOf(binding.viewVideoLive, binding.viewSeatRequest, binding.viewEmpty)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec is passed as both width and height, so the measured width follows the
        // height constraint.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec)
    }

    /**
     * Gives callers the texture inside the live layout, so they can render video into this seat.
     */
    val textureView: TextureView
        get() = binding.viewVideoLive.viewTexture

    /**
     * 当前麦位对应的摄像头是否开启
     */
    fun isCameraEnable(): Boolean {
        // With no seat info yet, the camera counts as off.
        val seatInfo = lastSeatInfo
        if (seatInfo === null) {
            return false
        }
        // The member's camera flag and the seat's camera flag must both be on; either one off
        // gives false.
        return if (seatInfo.isMemberOpenCamera && seatInfo.isSeatOpenCamera()) {
            true
        } else false
    }

    override fun getViewPlayer(): MultiPlayerView {
        return binding.viewVideoLive.viewPlayer;
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // startCountdown reads the server time again, so a countdown resumed after reattach shows
        // the seconds really left, not the value from before detach.
        countdownExpireAt?.let { startCountdown(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching stops this seat's stream and its timer. countdownExpireAt is deliberately
        // kept.
        releaseLive()
        countdownDisposable?.dispose()
    }

    fun onLoginSuccess() {
        // Only http streams are handled by the player view, so the login notice is forwarded only
        // when the current stream id starts with http.
        val streamUrl = lastStreamId
        if (streamUrl.isNullOrBlank()) {
            return
        }
        if (streamUrl.startsWith("http")) {
            binding.viewVideoLive.viewPlayer.onLoginSuccess()
        }
    }

    /**
     * 刷新麦位信息
     */
    fun refreshSeatInfo(seatInfo: LiveRoomPartySeat?, ) {
        val applyingAccount = seatInfo?.account
        val roleInfo = getRoleInfo(applyingAccount)
        LogManager.d(TAG, "refreshSeatInfo [$seatNo] id=${this.hashCode()} seatInfo=$seatInfo, $roleInfo")
        // Every refresh first cancels any countdown and clears its expiry; only the request
        // branches that need a countdown start a new one.
        stopCountdown()
        lastSeatInfo = seatInfo
        // isSelfLiving is true only when refreshLiveView finds that the seated account is the
        // viewer.
        isSelfLiving = false
        // A null seat info does not release the stream here; only a non-null seat whose status is
        // not 2 does.
        if (seatInfo != null && seatInfo.status != 2) {//如果麦位不是正在工作状态，则需要释放直播流
            releaseLive()
        }
        // The connecting label is hidden on every refresh so that it stays visible only while
        // refreshApplyingOnAnchor is showing it.
        binding.viewSeatRequest.tvConnecting.visibility = View.GONE
        if (seatInfo == null) {
            refreshDefaultSeat()
        } else if (seatInfo.status == 2) {//麦位处于连麦状态
            refreshLiveView(seatInfo)
        } else if (seatInfo.status == 1) {//麦位处于申请中的状态
            // For status 1 the anchor sees the applying card first, then the inviting card; other
            // roles branch on whether the applicant is the viewer.
            if (myRole2 == RoomRole2.Streamer) {
                when {
                    seatInfo.applying != null -> {//主播界面申请中
                        refreshApplyingOnAnchor(seatInfo)
                    }
                    seatInfo.inviting != null -> {//主播界面邀请中
                        refreshInvitingOnAnchor(seatInfo)
                    }
                    else -> {
                        // In debug builds a request seat with neither applying nor inviting
                        // throws; in release builds nothing is redrawn and the previous layout
                        // stays.
                        if (DevConstants.DEBUG) {
                            throw IllegalAccessError("applying and inviting can not be empty at the same time") //applying和inviting不能同时为空
                        }
                    }
                }
            } else {
                val applyingAccountId = seatInfo.applying?.account?.accountId
                if (applyingAccountId != null && selfAccountId == applyingAccountId) {//观众，我处于申请中的状态
                    refreshMyApplyOnAudience(seatInfo)
                } else {//观众，别人处于申请中的状态
                    refreshOthersApplyOnAudience(seatInfo)
                }
            }
        } else if (seatInfo.status == 0) {//麦位处于空闲状态
            refreshEmptySeat(seatInfo)
        }
    }

    /**
     * 处理麦位工作中的状态
     */
    private fun refreshLiveView(seatInfo: LiveRoomPartySeat) {
        setLayoutVisible(binding.viewVideoLive)
        // This local copy shadows the inherited property, so the comparisons below use the
        // previous stream id; the property is only updated at the end of the pull block.
        val lastStreamId = lastStreamId

        val isMe = isMe(seatInfo.account)
        // The stream key is the sid when useZego is set and the audience pull URL otherwise; its
        // http prefix later chooses the player path.
        val streamUrl = if (useZego) seatInfo.sid else seatInfo.audiencePullUrl
        // Example: the previous id is "a" and the new one is "b", so the old stream is released
        // and "b" is started below. If the new id is "a" again, nothing is released or restarted,
        // which lets refresh() redraw without cutting the video.
        if (!lastStreamId.isNullOrBlank() && lastStreamId != streamUrl) {
            releaseLive()
        }
        if (isMe) {
            isSelfLiving = true
        }
        if (lastStreamId != streamUrl) {//说明视频流发生了变化
            LogManager.d(TAG, "[$seatNo] isMe=$isMe start pull stream: $streamUrl")
            if (streamUrl.startsWith("http")) {
                initExoPlayer(streamUrl, seatInfo.sid)
            } else {
                val tag = if (myRole2 == RoomRole2.Streamer) {
                    "LivePushFragment-SeatView"
                } else {
                    "LiveDetailPullFragment-SeatView"
                }
                LivePushHolder.init(context, tag)
                // The viewer's own seat is not pulled as a remote link, but the sound-level
                // monitor below is still registered for its stream id.
                if (!isMe) {
                    val linkInfo = LinkInfo()
                    linkInfo.streamId = streamUrl
                    linkInfo.roomId = roomId
                    LivePushHolder.startLink(linkInfo, binding.viewVideoLive.viewTextureLayout)
                    // Keeps the started link info in the inherited field for later use.
                    lastStreamInfo = linkInfo
                }
                LivePushHolder.startSoundLevelMonitor()
                LivePushHolder.addSoundLevelCallback(streamUrl, soundLevelCallback)
            }
            this.lastStreamId = streamUrl
        }
        // The mic counts as open only if both the member and the seat allow it.
        val mic = seatInfo.isMemberOpenMic && seatInfo.isSeatOpenMic
        binding.viewVideoLive.ivSeatMic.isSelected = mic
        // The mic icon is shown only while the mic is off, so when visible it is always in the
        // unselected state.
        binding.viewVideoLive.ivSeatMic.visibleOrGone(!mic)

        val canManagerMic = canManagerMic(seatInfo.account)
        val visible = myRole2 == RoomRole2.Streamer || canManagerMic || isMe
        // The close button is shown to the anchor, to mic managers and to the seated user.
        // INVISIBLE keeps its space in the layout, unlike GONE.
        binding.viewVideoLive.ivSeatClose.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        binding.viewVideoLive.ivSeatClose.setOnClickListener {
            // With no account on the seat, clicking close does nothing.
            seatInfo.account?.let {
                onClickDisconnectCallback?.doOperation(seatInfo.seatNo, it, false);
            }
        }

        //昵称显示
        binding.viewVideoLive.tvNickname.text = seatInfo.account?.nickname
        binding.viewVideoLive.tvGiftCount.text = seatGiftValue
        binding.viewVideoLive.llSendGift.visibleOrGone(seatInfo.allowReceiveGift)
        if (seatInfo.isSeatOpenCamera() && seatInfo.isMemberOpenCamera) {//视频开启
            // With the camera on, only one surface is shown: the player view for http streams, or
            // the LivePushHolder texture layout (alpha 1) for other streams.
            if (streamUrl.startsWith("http")) {
                binding.viewVideoLive.viewTextureLayout.alpha = 0f
                binding.viewVideoLive.viewPlayer.toVisible()
                binding.viewVideoLive.viewPlayer.alpha = 1f
            } else {
                binding.viewVideoLive.viewTextureLayout.alpha = 1f
                binding.viewVideoLive.viewPlayer.toGone()
                binding.viewVideoLive.viewPlayer.alpha = 0f
            }
            binding.viewVideoLive.ivBackground.toInvisible()
            binding.viewVideoLive.ivAvatar.toInvisible()
            // The voice wave is stopped and hidden while video is shown; it appears again only on
            // the avatar branch.
            binding.viewVideoLive.animWave.stop()
            binding.viewVideoLive.animWave.toInvisible()
        } else {//视频关闭
            binding.viewVideoLive.viewTextureLayout.alpha = 0f
            binding.viewVideoLive.viewPlayer.toGone()
            binding.viewVideoLive.ivBackground.toVisible()
            binding.viewVideoLive.ivAvatar.toVisible()
            // With no icon, an empty string is passed to both the avatar and the blurred
            // background loaders.
            binding.viewVideoLive.ivAvatar.loadImageCircle(seatInfo.account?.icon ?: "")
            binding.viewVideoLive.ivBackground.loadBlur(seatInfo.account?.icon ?: "")
            binding.viewVideoLive.animWave.toVisible()
        }

        // The click listener is set again on each live refresh, so it acts on the seatInfo from
        // the latest refresh.
        binding.viewVideoLive.viewPlaceholder.setOnClickListener {
            seatInfo.account?.let { account ->
                val isSelf = isMe(account)
                val manageMic = canManagerMic(seatInfo.account)
                val roleInfo = getRoleInfo(account)
                LogManager.d(TAG) { "click seat: seatInfo=$seatInfo, $roleInfo" }
                // The anchor always gets the anchor dialog. For an audience viewer the order is:
                // own seat, then the admin dialog if the viewer can manage the mic, then the user
                // card. Other roles do nothing.
                when (myRole2) {
                    RoomRole2.Streamer -> {
                        showAnchorSeatOperationDialog?.doOperation(seatInfo.seatNo, account, false)
                    }
                    RoomRole2.Audience -> {
                        when {
                            isSelf -> {
                                showAudienceSeatOperationDialog?.invoke(seatInfo, false)
                            }
                            manageMic -> {
                                showAdminSeatOperationDialog?.doOperation(seatInfo.seatNo, account, false)
                            }
                            else -> {
                                showUserCard?.doOperation(seatInfo.seatNo, account, false)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun onSoundVolumeChanged(volume: Int) {
        // Half the avatar width is passed as the base radius, so the waves start at the avatar's
        // edge.
        binding.viewVideoLive.animWave.refreshVolumeAnimation(
            volume,
            binding.viewVideoLive.ivAvatar.width / 2
        );
    }

    private fun refreshOthersApplyOnAudience(seatInfo: LiveRoomPartySeat) {
        setLayoutVisible(binding.viewEmpty)
        // Seats are shown counting from one: seatNo 0 is labelled "1".
        binding.viewEmpty.tvSeatIndex.text = (seatInfo.seatNo + 1).toString()
        binding.viewEmpty.ivIcon.cancel()
        binding.viewEmpty.ivIcon.setSvgaAssetsPath(
            "svga/ic_live_room_party_mode_seat_connecting.svga",
            object : SimpleSVGACallback() {},
            true
        )
        binding.viewEmpty.tvSeatText.text =
            R.string.live2_room_party_seat_connecting.getString()
        // The divider is hidden only on the seat with index LAST_SEAT_INDEX (shown as "6").
        binding.viewEmpty.divider.setVisibility(if (seatInfo.seatNo == LAST_SEAT_INDEX) View.INVISIBLE else View.VISIBLE)
        binding.viewEmpty.root.setOnClickListener {
            mjxToast("do nothing")
        }
    }

    private fun refreshMyApplyOnAudience(seatInfo: LiveRoomPartySeat) {
        setLayoutVisible(binding.viewSeatRequest)
        // Called only when applying is non-null and belongs to the viewer, so the non-null
        // assertion holds on that path.
        val applying = seatInfo.applying!!
        val applyingAccount = applying.account
        binding.viewSeatRequest.tvSeatIndex.text = (seatInfo.seatNo + 1).toString()
        binding.viewSeatRequest.ivAvatar.loadImageCircle(applyingAccount.icon)
        binding.viewSeatRequest.tvNickname.text = applyingAccount.nickname
        binding.viewSeatRequest.tvNickname.setMarqueeEnable(true)
        binding.viewSeatRequest.tvSeatCountdown.toVisible()
        binding.viewSeatRequest.groupCallOperate.toInvisible()
        // Tapping the countdown pill cancels the viewer's own application through
        // onApplyClickCancelCallback.
        binding.viewSeatRequest.tvSeatCountdown.setOnClickListener {
            onApplyClickCancelCallback?.doOperation(seatInfo.seatNo, applyingAccount, false)
        }
        binding.viewSeatRequest.divider.setVisibility(if (seatInfo.seatNo == LAST_SEAT_INDEX) View.INVISIBLE else View.VISIBLE)
        binding.viewSeatRequest.ivAvatar.setOnClickListener {
            showUserCard?.doOperation(seatInfo.seatNo, applyingAccount, false)
        }
        // This is called after the views are bound, so the first tick, which fires at once, writes
        // into the visible pill.
        startCountdown(applying.expireAt);
    }

    private fun refreshInvitingOnAnchor(seatInfo: LiveRoomPartySeat) {
        setLayoutVisible(binding.viewSeatRequest)
        // Reached only after applying was null and inviting non-null, so the assertion holds on
        // that path.
        val inviting = seatInfo.inviting!!
        val invitingAccount = inviting.account
        binding.viewSeatRequest.tvSeatIndex.text = (seatInfo.seatNo + 1).toString()
        binding.viewSeatRequest.ivAvatar.loadImageCircle(invitingAccount.icon)
        binding.viewSeatRequest.tvNickname.text = invitingAccount.nickname
        binding.viewSeatRequest.tvSeatCountdown.toVisible()
        binding.viewSeatRequest.groupCallOperate.toInvisible()
        // For the anchor, tapping the countdown cancels the invitation instead of an application.
        binding.viewSeatRequest.tvSeatCountdown.setOnClickListener {
            onInviteClickCancelCallback?.doOperation(seatInfo.seatNo, invitingAccount, false)
        }
        binding.viewSeatRequest.divider.setVisibility(if (seatInfo.seatNo == LAST_SEAT_INDEX) View.INVISIBLE else View.VISIBLE)
        binding.viewSeatRequest.ivAvatar.setOnClickListener {
            showUserCard?.doOperation(seatInfo.seatNo, invitingAccount, false)
        }
        startCountdown(inviting.expireAt)
    }

    private fun startCountdown(expire: Long) {
        // Disposing first keeps a single active ticker, even when the view is reattached or
        // refreshed while a countdown is running.
        countdownDisposable?.dispose()
        countdownExpireAt = expire
        val timeDAO = TimeDAO();
        val serverTime = timeDAO.ts();
        // The remaining count is the expiry minus the server time from TimeDAO, floored at zero.
        // The displayed value drops by one on each one-second tick.
        var totalCount = expire - serverTime;
        if(totalCount < 0) {
            totalCount = 0;
        }
        // take(totalCount + 1) gives the values 0 to totalCount, which count down to 0. Example:
        // expire 30 and server time 20 give 10, so ticks 0 to 10 display 10 down to 0. If the
        // request has expired, one tick shows 0.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(totalCount + 1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The anchor sees the cancel-invitation text and everyone else sees the
                // cancel-application text, both filled with the remaining value.
                val text = if (myRole2 == RoomRole2.Streamer) {
                    R.string.live2_room_party_seat_cancel_invate_countdown.getString2(
                        "{seconds}" to totalCount - it
                    )
                } else {
                    R.string.live2_room_party_seat_cancel_apply_countdown.getString2(
                        "{seconds}" to totalCount - it
                    )
                }
                binding.viewSeatRequest.tvSeatCountdown.text = text
            }
    }

    private fun stopCountdown() {
        countdownExpireAt = null
        countdownDisposable?.dispose()
    }

    private fun refreshApplyingOnAnchor(seatInfo: LiveRoomPartySeat) {
        setLayoutVisible(binding.viewSeatRequest)
        // Reached only when applying is non-null for the anchor, so the assertion holds.
        val applying = seatInfo.applying!!
        val applyingAccount = applying.account
        binding.viewSeatRequest.tvSeatIndex.text = (seatInfo.seatNo + 1).toString()
        binding.viewSeatRequest.ivAvatar.loadImageCircle(applyingAccount.icon)
        binding.viewSeatRequest.tvNickname.text = applyingAccount.nickname
        // The anchor does not get a countdown for an incoming application, only the connecting
        // label; no timer is started on this path.
        binding.viewSeatRequest.tvSeatCountdown.toInvisible()
        binding.viewSeatRequest.tvConnecting.visibility = View.VISIBLE
        binding.viewSeatRequest.groupCallOperate.toInvisible()
        binding.viewSeatRequest.divider.setVisibility(if (seatInfo.seatNo == LAST_SEAT_INDEX) View.INVISIBLE else View.VISIBLE)
        binding.viewSeatRequest.ivAvatar.setOnClickListener {
            showUserCard?.doOperation(seatInfo.seatNo, applyingAccount, false)
        }
    }

    private fun refreshEmptySeat(seatInfo: LiveRoomPartySeat) {
        setLayoutVisible(binding.viewEmpty)
        binding.viewEmpty.tvSeatIndex.text = (seatInfo.seatNo + 1).toString()
        // An inactive seat shows the lock icon, and every active seat shows the invite icon,
        // whatever the role.
        binding.viewEmpty.ivIcon.setImageResource(
            if (!seatInfo.isActive) {
                R.drawable.ic_seat_lock
            } else {
                R.drawable.ic_seat_invite
            }
        )
        // The text is chosen in this order: inactive seats say disabled whatever the role, then
        // the anchor sees invite, and everyone else sees apply.
        val textId = when {
            !seatInfo.isActive -> {
                R.string.live2_room_party_seat_disable
            }
            myRole2 == RoomRole2.Streamer -> {
                R.string.live2_room_party_seat_invate
            }
            else -> {
                R.string.live2_room_party_seat_apply
            }
        }
        binding.viewEmpty.tvSeatText.text = textId.getString()
        binding.viewEmpty.divider.setVisibility(if (seatInfo.seatNo == LAST_SEAT_INDEX) View.INVISIBLE else View.VISIBLE)
        binding.viewEmpty.root.setOnClickListener {
            // The anchor's tap opens the invite dialog even on an inactive seat; audience taps
            // apply only on active seats and show a toast otherwise.
            when (myRole2) {
                RoomRole2.Streamer -> {
                    showInviteDialog?.invoke(false)
                }
                else -> {
                    if (seatInfo.isActive) {
                        onAudienceApply?.invoke(seatInfo.seatNo)
                    } else {
                        R.string.live2_room_party_toast_seat_disable.toast()
                    }
                }
            }
        }
    }

    private fun refreshDefaultSeat() {
        setLayoutVisible(binding.viewEmpty)
        // A null seat has no number, so the index is left blank and the divider is always shown.
        binding.viewEmpty.tvSeatIndex.text = ""
        // No click listener is set here, so a listener from an earlier refresh of the empty layout
        // stays in place.
        binding.viewEmpty.ivIcon.setImageResource(R.drawable.ic_seat_invite)
        binding.viewEmpty.tvSeatText.text = R.string.live2_room_party_seat_invate.getString()
        binding.viewEmpty.divider.setVisibility(View.VISIBLE)
    }

    /**
     * 根据显示的布局来改变显示状态，显示传进来的binding,其他的binding都会隐藏
     */
    private fun setLayoutVisible(layout: ViewBinding) {
        layouts.forEach {
            // Exactly the matching layout is made VISIBLE and the others GONE, so hidden layouts
            // take no space.
            it.root.visibility = if (it == layout) VISIBLE else GONE
        }
    }

    fun refresh() {
        // Redraws from the cached seat info; since the stream id has not changed, a live stream is
        // not restarted.
        refreshSeatInfo(lastSeatInfo)
    }

    companion object {
        /**
         * Zero-based index of the last seat, whose divider is hidden.
         */
        private const val LAST_SEAT_INDEX = 5;
        private const val TAG = "SeatView"
    }
}
