/*
 * Holds pending gift effects in a singly linked list, chained through GiftEffect.next and ordered
 * by descending priority, with equal priorities kept in arrival order. add first offers the effect
 * to any CompositeGiftEffect already in the list; a composite that takes it is unlinked and
 * re-inserted at its own priority. A positive capacity trims the tail once it is exceeded.
 * nextWithLast pops from the head and remembers what it returned, discarding effects that are
 * neither level effects nor higher priority than that one. size is maintained by hand and backs
 * isEmpty.
 */
package com.dorbetia.live.gift.effect

class GiftEffectQueue(
    private var capacity: Int = -1 // -1 means unlimited
) {
    private var head: GiftEffect? = null
    private var lastGiftEffect: GiftEffect? = null
    private var size = 0

    init {
        if(capacity == 0){
            throw java.lang.IllegalArgumentException("the capacity is zero.")
        }
    }

    fun add(giftEffect: GiftEffect) {
        val temp = head //Node.head
        // Drops any stale link, e.g. on a composite being re-inserted.
        giftEffect.next = null
        if (temp == null) {
            head = giftEffect
        }else {
            //处理复合礼物
            if (handleCompositeGiftEffect(giftEffect)) return

            var prev: GiftEffect? = null
            var next: GiftEffect? = null
            var o: GiftEffect? = temp
            //将当前礼物特效根据优先级插入合适的位置
            while (o != null && giftEffect.priority <= o.priority) {
                next = o.next
                prev = o
                o = next
            }
            // prev stays null only when the new priority is higher than the head's.
            if (prev == null) {
                giftEffect.next = temp
                head = giftEffect
            } else {
                prev.next = giftEffect
                giftEffect.next = next
            }
        }
        size++
        if(capacity != -1 && size > capacity){
            trimSize()
        }
    }

    /**
     * 处理复合礼物
     */
    private fun handleCompositeGiftEffect(giftEffect: GiftEffect):Boolean{
        var prev: GiftEffect? = null
        var next: GiftEffect?
        var o: GiftEffect? = head
        //遍历查找复合礼物
        while (o != null) {
            // When the composite's add returns true, the effect was absorbed into it and is not
            // linked as its own node.
            if (o is CompositeGiftEffect && o.add(giftEffect)) {
                //已添加，将已有的复合礼物拿出来重新插入合适的位置
                if (prev == null) {
                    head = o.next
                } else {
                    prev.next = o.next
                }
                // The recursive add increments size again, so this keeps the count unchanged.
                size--
                this.add(o)
                return true
            }
            next = o.next
            prev = o
            o = next
        }
        return false
    }

    /**
     * 保留第一个非等级特效，移除其后的第一个非等级特效
     */
    private fun handleNormalGiftEffect(){
        var prev: GiftEffect? = null
        var next: GiftEffect?
        var o: GiftEffect? = head
        var hasScan = false
        while (o != null) {
            if(o.isLevelEffect){
                prev = o
                next = o.next
                o = next
                continue
            }
            if(!hasScan){
                hasScan = true
                prev = o
                next = o.next
                o = next
                continue
            }
            if (prev != null) {
                prev.next = o.next
                o.clear()
                size--
            }
            return
        }
    }

    /**
     * 超出最大存储容量时，去除最低优先级礼物
     */
    private fun trimSize(){
        // Walks to the tail and unlinks it; a lone head is never removed. Example: capacity 2,
        // list 5,3, adding 4 gives 5,4,3, and 3 is dropped.
        var p = head ?: return
        var pre: GiftEffect? = null
        while (p.next != null){
            pre = p
            p = p.next!!
        }
        pre?.let { _pre ->
            p.clear()
            _pre.next = p.next
            size--
        }
    }

    /**
     * 队列出队列
     */
    private fun next():GiftEffect?{
        if (head == null) {
            lastGiftEffect = null
            return null
        }
        val giftEffect = head
        head = if (head!!.next == null) null else head!!.next
        giftEffect?.clear()
        size--
        lastGiftEffect = giftEffect
        return giftEffect
    }

    /**
     * 需要特效优先级大于上一个礼物特效优先级
     */
    fun nextWithLast(): GiftEffect? {
        var giftEffect = head
        if (giftEffect == null) {
            lastGiftEffect = null
            return null
        }
        // With no previous effect, the head is returned unconditionally.
        val lastGiftEffect = lastGiftEffect ?: return next()
        //下一个礼物优先级要大于上一个礼物,否则不能再播了
        while (giftEffect != null){
            val next = if (head!!.next == null) null else head!!.next

            head = next
            giftEffect.clear()
            size--
            if(giftEffect.isLevelEffect || giftEffect.priority > lastGiftEffect.priority) break

            giftEffect = next
        }
        // If the loop ran out, this is null, so the next call has no floor.
        this.lastGiftEffect = giftEffect
        return giftEffect
    }

    /**
     * 清除整个队列
     */
    fun clear(){
        // Unlinks every node so none keeps a reference into the old chain.
        var tmp = head
        //消息类 失去引用
        while (tmp != null) {
            val next = tmp.next//顺移
            tmp.clear()
            tmp = next
        }
        head = null
        size = 0
        lastGiftEffect = null
    }

    /**
     * 是否空队列
     */
    fun isEmpty():Boolean{
        // Relies on size being kept in step by every insert and removal.
        return size == 0
    }
}
