/*
 * Hosts one of two player views, an exo-based NewExoPlayerView or a zego TexturePlayerView, and
 * forwards each IPlayer call to whichever one matches playerType. switchTo builds the target view
 * on demand, removes the other from the layout, and after construction releases it and replays the
 * stored play info and source on the new one. Listener, mute state, name and play info are kept
 * here so they carry across switches. onExoPlayerAdd and onZegoPlayerAdd let callers configure
 * each view once it exists.
 */
package com.dorbetia.live.widget.player

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.utils.LiveHook
import com.dorbetia.live.widget.exoplayer.NewExoPlayerView
import com.dorbetia.player.api.IPlayer
import com.dorbetia.player.api.PlayListener
import com.dorbetia.player.api.bean.PlayInfo
import com.dorbetia.player.api.bean.PlayerType
import com.dorbetia.player.api.widget.TexturePlayerView

class MultiPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IPlayer {

    companion object {
        private const val TAG = "MultiPlayerView"
    }

    /**
     * Last info passed to setPlayInfo. switchTo replays it onto the new player.
     */
    var playInfo: PlayInfo? = null
        private set
    /**
     * Forwarded to the current zego view now; switchTo also passes it to any zego view created
     * later.
     */
    var name = ""
        set(value) {
            field = value
            zegoTextureView?.setName(value)
        }

    private var playerListener: PlayListener? = null

    override fun getPlayerListener(): PlayListener? = playerListener

    override fun setPlayerListener(value: PlayListener?) {
        // Set on the current player and stored, so switchTo can hand it to a newly created player.
        getRealPlayer().playerListener = value
        playerListener = value
    }

    private var exoPlayerView: NewExoPlayerView? = null
    private var zegoTextureView: TexturePlayerView? = null

    // 调试模式下标识 zego 播放器
    private val zegoTextView: TextView by lazy(mode = LazyThreadSafetyMode.NONE) {
        TextView(context).apply {
            setTextColor(Color.WHITE)
            text = "Zego"
        }
    }

    /**
     * True between reloadSource and release. onLoginSuccess reloads only when it is set.
     */
    private var isLoadSource = false
    /**
     * Kept so reloadSource can reapply it after loading a new source.
     */
    private var isMute = false

    var playerType: PlayerType = PlayerType.EXO_FLV
        private set

    fun switchTo(type: PlayerType): Boolean {
        // Asking for the active type after construction does nothing and returns true. Any real
        // switch returns false.
        if (playerType == type && inited) return true
        playerType = type
        LogManager.d(TAG) { "switchTo: type=$type, inited=$inited" }
        if (DevConstants.DEBUG) {
            // The label is removed on every switch and re-added only when a zego view is created.
            removeView(zegoTextView)
        }
        when (type) {
            PlayerType.EXO_FLV -> {
                // An existing view of the target type is reused, not recreated.
                zegoTextureView?.let { removeView(it) }
                if (exoPlayerView == null) {
                    exoPlayerView = NewExoPlayerView(context).also { newExoPlayerView ->
                        newExoPlayerView.playerListener = playerListener
                        addView(newExoPlayerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                        onExoPlayerAdd(newExoPlayerView)
                    }
                }
            }
            PlayerType.ZEGO_FLV -> {
                exoPlayerView?.let { removeView(it) }
                if (zegoTextureView == null) {
                    zegoTextureView = LiveHook.Zego.newZegoTextureView(context).also { newZegoTextureView ->
                        newZegoTextureView.playerListener = playerListener
                        newZegoTextureView.setName(name)
                        addView(newZegoTextureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                        if (DevConstants.DEBUG) {
                            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                            params.gravity = Gravity.CENTER_VERTICAL
                            addView(zegoTextView, params)
                        }
                        onZegoPlayerAdd(newZegoTextureView)
                    }
                }
            }
            else -> {
            }
        }
        // inited is false during the constructor's call, so that call only creates the exo view.
        // Later calls release the other player, drop it, then replay playInfo and reloadSource on
        // the new one.
        if (inited) {
            when (type) {
                PlayerType.EXO_FLV -> {
                    (zegoTextureView as? IPlayer)?.let { iPlayer ->
                        iPlayer.playerListener = null
                        iPlayer.release("${javaClass.simpleName}.switchTo - inited - EXO_FLV")
                    }
                    zegoTextureView = null
                }
                PlayerType.ZEGO_FLV -> {
                    (exoPlayerView as? IPlayer)?.let { iPlayer ->
                        iPlayer.playerListener = null
                    }
                    exoPlayerView?.let { exoPlayerView ->
                        exoPlayerView.release("${javaClass.simpleName}.switchTo - inited - ZEGO_FLV")
                        exoPlayerView.onHostDestroy()
                    }
                    exoPlayerView = null
                }
                else -> {
                }
            }
            playInfo?.let { setPlayInfo(it) }
            reloadSource()
        }
        return false
    }

    override fun setPlayInfo(info: PlayInfo): Boolean {
        val oldPlayInfo = this.playInfo
        this.playInfo = info
        // Reports a change when the delegate does or when flvUrl differs from the last info. For
        // example, with no previous info and a non-null new URL, it returns true even if the
        // delegate returns false.
        return getRealPlayer().setPlayInfo(info) || (oldPlayInfo?.flvUrl != info.flvUrl)
    }

    override fun clearPlayInfo() {
        playInfo = null
        getRealPlayer().clearPlayInfo()
    }

    override fun reloadSource() {
        isLoadSource = true
        getRealPlayer().reloadSource()
        // Mute is reapplied after each reload so the new source follows the last setMute.
        getRealPlayer().setMute(isMute)
    }

    override fun release(tag: String) {
        isLoadSource = false
        getRealPlayer().release("$tag - ${javaClass.simpleName}.release")
    }

    override fun setMute(isMute: Boolean) {
        this.isMute = isMute
        getRealPlayer().setMute(isMute)
    }

    override fun isPlayerBuffering(): Boolean {
        return getRealPlayer().isPlayerBuffering()
    }

    override fun isReady(): Boolean {
        return getRealPlayer().isReady()
    }

    override fun isBufferTooMuch(): Boolean {
        return getRealPlayer().isBufferTooMuch()
    }

    fun onLoginSuccess() {
        // 登录成功后，若 zego 播放器已加载过源，则重新拉流
        if (zegoTextureView != null && isLoadSource) {
            reloadSource()
        }
    }

    private fun getRealPlayer(): IPlayer {
        return getRealPlayerView() as IPlayer
    }

    /**
     * The !! relies on switchTo having created the view for the current type. init calls switchTo
     * before any other call can arrive.
     */
    private fun getRealPlayerView(): View = when (playerType) {
        PlayerType.EXO_FLV -> exoPlayerView!!
        PlayerType.ZEGO_FLV -> zegoTextureView!!
    }

    var onExoPlayerAdd: (NewExoPlayerView) -> Unit = { }
        set(value) {
            field = value
            exoPlayerView?.let(value)
        }

    var onZegoPlayerAdd: (TexturePlayerView) -> Unit = { }
        set(value) {
            field = value
            zegoTextureView?.let(value)
        }
    /**
     * Stays false while init runs the first switchTo, then becomes true.
     */
    var inited = false // Indicates whether the player has been initialized

    init {
        switchTo(playerType)
        inited = true
    }
}
