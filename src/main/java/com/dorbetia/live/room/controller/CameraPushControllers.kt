/*
 * Three controllers of the camera go-live screen, each holding the CameraLivePushFragment it
 * serves and reaching views through its pushLayoutBinding. One starts the preview and turns the
 * room's last title and cover response into a setup guide. One adds the tool grid on demand, sends
 * tool clicks back to the fragment, shows the countdown and passes definition changes to
 * LiveRoomRtcManager. One keeps the chat room's seat layout for the chosen kind of room. The mute
 * state and room status they read live in the fragment.
 */
package com.dorbetia.live.room.controller

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dorbetia.android.utils.Toasty
import com.dorbetia.live.bean.CreateRoom
import com.dorbetia.live.event.definition.DefinitionChangeEvent
import com.dorbetia.live.push.bean.BottomIconEntity
import com.dorbetia.live.push.bean.PushMode
import com.dorbetia.live.push.dialog.CreateRoomGuidePopupWin
import com.dorbetia.live.push.const_.BottomIconEnum
import com.dorbetia.live.push.fragment.BottomIconFragment
import com.dorbetia.live.push.fragment.CameraLivePushFragment
import com.dorbetia.live.push.viewmodel.BottomIconViewModel
import com.dorbetia.live.rtc.LiveRoomRtcManager
import com.dorbetia.live.utils.definition.StreamerDefinitionUtil
import com.dorbetia.network.api.LiveRoomTitleCoverRspMsg
import com.dorbetia.network.api.LiveRoomVoiceLayoutEnum
import com.dorbetia.resource.R
import kotlinx.coroutines.launch
import kotlin.math.ceil

/** The camera preview of the go-live screen: started with the screen, stopped with it. */
class CameraPushHolderController(val fragment: CameraLivePushFragment) : IRoomController {
    /** The offline cover that the server keeps for the room. */
    var offlineCover: String = ""
        private set

    override fun onViewCreated() {
        // LiveRoomRtcManager starts the engine if needed and waits for its SDK to be ready before
        // showing the preview.
        LiveRoomRtcManager.startPreview(fragment.pushLayoutBinding.previewView)
    }

    /**
     * Set only once a guide has been shown, so a response with all fields filled leaves the next
     * response free to show one.
     */
    private var guideShown = false

    /**
     * The room's last title, cover and category are in: the first one missing gets its guide, once
     * a screen.
     */
    fun cacheRoomStatus(rspMsg: LiveRoomTitleCoverRspMsg) {
        // Stored before the guideShown check, so each response updates the cover even after the
        // guide has been shown.
        offlineCover = rspMsg.offlineCover
        if (guideShown) return
        // Only the first gap counts, in this order. Title "Ok", blank cover, no categories gives
        // SHADOW_TYPE_COVER.
        val type = when {
            rspMsg.title.isBlank() -> CameraLivePushFragment.SHADOW_TYPE_TITLE
            rspMsg.cover.isBlank() -> CameraLivePushFragment.SHADOW_TYPE_COVER
            rspMsg.categories.isEmpty() -> CameraLivePushFragment.SHADOW_TYPE_CATEGORY
            else -> return
        }
        guideShown = true
        CreateRoomGuidePopupWin(type, fragment.pushLayoutBinding).show(fragment)
    }

    fun onLiveRoomTitleCoverError(e: Throwable) {
        // Falls back to the generic network error text when the throwable has no message.
        Toasty.showShort(e.message ?: fragment.getString(R.string.network_error))
    }
}

/**
 * The streamer's push settings: the tool grid (mic, camera, mirror, definition, beauty, effects),
 * the go-live countdown and the definition in use.
 */
class PushSettingController(val fragment: CameraLivePushFragment) : IRoomController {
    private val bottomIconViewModel = BottomIconViewModel()
    var mode: PushMode = PushMode.VIDEO
        private set

    private val icons = listOf(
        BottomIconEntity(BottomIconEnum.MIC_SWITCH, R.drawable.ic_push_tool, R.string.live_push_tool_mic),
        BottomIconEntity(BottomIconEnum.CAMERA_SWITCH, R.drawable.ic_push_tool, R.string.live_push_tool_camera),
        BottomIconEntity(BottomIconEnum.MIRROR, R.drawable.ic_push_tool, R.string.live_push_tool_mirror),
        BottomIconEntity(BottomIconEnum.DEFINITION, R.drawable.ic_push_tool, R.string.live_push_tool_definition),
        BottomIconEntity(BottomIconEnum.BEAUTY, R.drawable.ic_push_tool, R.string.live_push_beauty),
        BottomIconEntity(BottomIconEnum.EFFECT, R.drawable.ic_push_tool, R.string.live_push_effect),
    )

    override fun onViewCreated() {
        val binding = fragment.pushLayoutBinding
        binding.ivPushTools.setOnClickListener { toggleTools() }
        // Runs in the view lifecycle's scope, so the copy of mute state into the grid's view model
        // stops with the view.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.muteMicStateFlow.collect { bottomIconViewModel.muteLiveData.value = it }
        }
    }

    private fun toggleTools() {
        val container = fragment.pushLayoutBinding.flToolGrid
        // A second tap only hides the grid; the added fragment stays and is reused.
        if (container.visibility == View.VISIBLE) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE
        // The tag lookup keeps the grid from being added twice across toggles.
        if (fragment.childFragmentManager.findFragmentByTag(TOOLS_TAG) == null) {
            val tools = BottomIconFragment(bottomIconViewModel).also {
                it.setIconList(icons, fragment.roomStatusCompact.isLiveCall)
                it.clickListener = { icon -> onToolClick(icon) }
            }
            // A fragment transaction needs a real container id, so one is generated when the
            // layout gave none.
            if (container.id == View.NO_ID) container.id = View.generateViewId()
            // commitNow makes the fragment findable by TOOLS_TAG at once, before another tap can
            // reach the check above.
            fragment.childFragmentManager.beginTransaction().add(container.id, tools, TOOLS_TAG).commitNow()
        }
    }

    fun onToolClick(icon: BottomIconEntity) {
        when (icon.iconType) {
            // Passes the opposite of the current mute state, so each tap flips it.
            BottomIconEnum.MIC_SWITCH -> fragment.onClickMute(!fragment.muteMicStateFlow.value)
            BottomIconEnum.CAMERA_SWITCH -> fragment.switchCamera()
            BottomIconEnum.MIRROR -> fragment.switchMirror()
            BottomIconEnum.DEFINITION -> StreamerDefinitionUtil.showDefinitionDialog(fragment.requireContext())
            BottomIconEnum.BEAUTY -> fragment.showFaceUnityDialog()
            BottomIconEnum.EFFECT -> fragment.showEffectDialog()
        }
    }

    fun changePushMode(mode: PushMode) {
        this.mode = mode
    }

    fun cacheRoomStatus(rspMsg: LiveRoomTitleCoverRspMsg) {}

    fun startCountDown() {
        fragment.pushLayoutBinding.tvCountdown.run {
            visibility = View.VISIBLE
            // Starts at 5, from 5000 ms.
            text = (COUNTDOWN_MS / 1000).toString()
        }
    }

    fun onTick(millisUntilFinished: Long) {
        // Rounds up, so 4200 ms shows 5 and 1 ms shows 1. Zero is never shown, because the finish
        // hides the view.
        fragment.pushLayoutBinding.tvCountdown.text = ceil(millisUntilFinished / 1000.0).toInt().toString()
    }

    fun onCountdownFinish() {
        fragment.pushLayoutBinding.tvCountdown.visibility = View.GONE
    }

    override fun onClearRoom() {
        // Clearing the room hides any countdown left on screen.
        onCountdownFinish()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /** The chosen definition is pushed from now on. */
    fun onDefinitionChangeEvent(event: DefinitionChangeEvent) {
        LiveRoomRtcManager.switchDefinition(event.level)
    }

    companion object {
        const val TOOLS_TAG = "push_tools"
        const val COUNTDOWN_MS = 5000L
    }
}

/** The kind of room to create (video, KTV or chat room) and a chat room's seat layout. */
class SwitchCreateRoomTypeController(val fragment: CameraLivePushFragment) : IRoomController {
    var chatRoomLayout: LiveRoomVoiceLayoutEnum? = null
        private set

    fun changePushMode(mode: PushMode) {
        // The layout applies only to chat rooms, so switching away drops it and staying on
        // ChatRoom keeps it.
        if (mode != PushMode.ChatRoom) chatRoomLayout = null
    }

    fun setChatRoomLayout(layout: LiveRoomVoiceLayoutEnum?) {
        chatRoomLayout = layout
    }

    /** The server refused this kind of room (6169, 6119, 6120): back to a video room. */
    fun onCreateRoomError(e: com.dorbetia.live.base.utils.http.ServerException) {
        Toasty.showShort(e.msg)
        // After the error toast, the screen is sent back to video mode.
        fragment.changePushMode(PushMode.VIDEO)
    }
}
