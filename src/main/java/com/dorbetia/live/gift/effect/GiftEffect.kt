package com.dorbetia.live.gift.effect

import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.bean.gift.GiftAnimType
import java.io.File

/**
 * 礼物特效
 */
open class GiftEffect(
    var file: File,
    var priority: Int,
    var animType: GiftAnimType? = null,
    var isLevelEffect: Boolean = false, //是否等级礼物特效
    var id: String = "",
    var seqId:String = "",
    var screenShotGift: ScreenShotGift? = null
) {
    /**
     * Links effects inside GiftEffectQueue; only the queue sets it.
     */
    internal var next: GiftEffect? = null

    /** The user the gift was sent to, when it went to one user (a party seat, say). */
    var sendToAccount: AccountItem? = null

    /**
     * 清理对下一个节点的引用
     */
    open fun clear(){
        // Dropping the link stops a removed effect from keeping later queue entries reachable.
        next = null
    }

    override fun toString(): String {
        return "GiftEffect(file=${file.absolutePath}, priority=$priority, animType=$animType, isLevelEffect=$isLevelEffect, id=$id, seqId=$seqId)"
    }
    data class ScreenShotGift(val time: Long, val recordId: Int)
}
