package com.dorbetia.live.push.chatroom

import com.dorbetia.live.push.dialog.SimpleListDialog

/** The chat room's settings of the streamer (seats by the streamer's level). */
class ChatRoomSettingDialog : SimpleListDialog() {
    private var level = 1
    private var roomId = 0

    override fun initView() {
        addRow("Lv.$level · $roomId")
    }

    companion object {
        fun newInstance(level: Int, roomId: Int) = ChatRoomSettingDialog().also {
            it.level = level
            it.roomId = roomId
        }
    }
}

/** The skins of a KTV or chat room. */
class SkinDialog : SimpleListDialog() {
    private var roomId = 0

    override fun initView() {
        addRow("Skin · $roomId")
    }

    companion object {
        fun newInstance(roomId: Int) = SkinDialog().also { it.roomId = roomId }
    }
}
