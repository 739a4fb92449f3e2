package com.dorbetia.live.widget.room

/** Whether the room's players draw (off while the screen is captured over frames already drawn). */
object RoomPlayerViewControl {
    @Volatile
    var disableDraw = false
        private set

    @JvmStatic
    fun setDisableDraw(disable: Boolean) {
        disableDraw = disable
    }
}
