package com.dorbetia.live.gift.effect

import java.io.File

/**
 * A gift effect made of several parts that arrive one by one: a part with the same seqId joins it
 * instead of queueing alone, and the whole takes the highest priority of its parts.
 */
open class CompositeGiftEffect(file: File, priority: Int, seqId: String) :
    GiftEffect(file, priority, seqId = seqId) {
    val parts = mutableListOf<GiftEffect>()

    fun add(giftEffect: GiftEffect): Boolean {
        if (giftEffect === this || seqId.isEmpty() || giftEffect.seqId != seqId) return false
        parts.add(giftEffect)
        if (giftEffect.priority > priority) priority = giftEffect.priority
        return true
    }
}
