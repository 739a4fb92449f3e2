package com.dorbetia.live.bean

/**
 * A room's live record, as the server sends it when the room is quit.
 */
class LiveRecordItem
