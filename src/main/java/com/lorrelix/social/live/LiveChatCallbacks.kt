package com.lorrelix.social.live

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.live.base.utils.toastLong
import com.lorrelix.social.SirdaxPermScene
import com.lorrelix.social.im.PushConfig
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.im.IM
import com.lorrelix.social.xjfad.widgets.Permissions

/**
 * The answer of the check before a text goes out: allowed sends the server's checked text, held for
 * review keeps the typed text as a failed row, refused shows the server's reason.
 */
fun sendTextCallback(activity: LiveChatActivity, text: String): (ImCanChatInfo) -> Unit = {
    when {
        it.canChat -> activity.sendTextMessage(it.checkedText ?: text, it)
        it.isAuditMsg -> activity.sendTextMessage(text, it)
        else -> toastLong(it.msg)
    }
}

/** The answer of the check before an uploaded picture ([httpUrl], its size) goes out as an image message. */
fun localImageChatCallback(httpUrl: String, width: Int, height: Int, activity: LiveChatActivity): (ImCanChatInfo) -> Unit = {
    val uid = activity.model.uid
    val push = PushConfig.create().title(activity.getMsgTitle()).content(activity.getString(R.string.social_push_normal_image)).build()
    when {
        it.canChat -> {
            activity.sendMessage(IM.createHttpImageMessage(httpUrl, width, height, uid).also { m -> m.push = push })
            LiveSensorsManager.get().normalModePhotoSend(uid)
        }
        it.isAuditMsg -> activity.model.saveMessage(IM.createAuditHttpImageMessage(httpUrl, width, height, uid, it).also { m -> m.push = push }, true)
        else -> toastLong(it.msg)
    }
}

/** Loads the next older page of history once the list rests at its top. */
fun messageScrollListener(layoutManager: LinearLayoutManager, activity: LiveChatActivity) = object : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findFirstVisibleItemPosition() == 0) {
            activity.messageAdapter?.loadMore()
        }
    }
}

/** Asks for the microphone; the user holds the button again once it is granted. */
suspend fun sendVoicePermissionTask(activity: LiveChatActivity) = Permissions.requestPermission(activity, SirdaxPermScene.SEND_VOICE_MSG)
