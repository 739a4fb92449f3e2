package com.dorbetia.live.base.audit

import com.dorbetia.android.utils.Toasty
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.base.utils.http.ServerException

/** Where a moderation refusal came from, in a live call (party seat or co-host call). */
enum class AuditPunishLiveCallType {
    STREAMER_ANSWER_USER,
    PARTY_ANSWER_INVITE,
    PARTY_USER_APPLY,
    USER_APPLY_STREAMER,
}

/**
 * The server's moderation refusals: codes of [AUDIT_CODES] mean that the account is punished for
 * what it did, and the server's text is shown to it.
 */
object AuditPunishUtil {
    private const val TAG = "AuditPunishUtil"
    private val AUDIT_CODES = 6090..6099

    /** A chat message held for review. */
    const val AUDIT_PENDING = 6090

    /** A chat message refused by review, with a way to appeal. */
    const val AUDIT_PUNISH = 6091

    @JvmStatic
    fun isAudit(code: Int): Boolean = code in AUDIT_CODES

    fun isAudit(throwable: Throwable?): Boolean = throwable is ServerException && isAudit(throwable.code)

    /** Tells the user of a refusal in a live call; other codes show the server's text. */
    /** A room that could not go live for an audit: the reason is shown; false when it was no audit. */
    fun liveRoomOpen(e: ServerException): Boolean {
        if (!isAudit(e.code)) return false
        Toasty.showLong(e.msg)
        return true
    }

    fun liveCall(code: Int, msg: String, type: AuditPunishLiveCallType) {
        L.info(TAG, "liveCall: code=$code, type=$type, msg=$msg")
        Toasty.showShort(msg)
    }

    /** Tells the user of an audit refusal of a diamond payment; other codes are left to the caller. */
    fun diamond(e: ServerException, type: AuditPunishDiamondType) {
        if (!isAudit(e.code)) return
        L.info(TAG, "diamond: code=${e.code}, type=$type, msg=${e.msg}")
        Toasty.showShort(e.toastOrMessage)
    }

    /**
     * A profile call that the audit refused: its toast is shown and [finish] closes the screen;
     * true when it was such a refusal.
     */
    fun profile(e: ServerException, finish: () -> Unit): Boolean {
        if (!isAudit(e.code)) return false
        com.dorbetia.live.base.utils.toast(e.toastOrMessage)
        finish()
        return true
    }
}

/** What a refused diamond payment was for. */
enum class AuditPunishDiamondType {
    NOBLE,
}
