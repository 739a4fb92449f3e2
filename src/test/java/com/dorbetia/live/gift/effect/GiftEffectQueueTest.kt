/*
 * Plain JUnit tests for GiftEffectQueue. They cover the order in which effects come out, a level
 * effect following a higher one, the capacity limit and a part joining its composite effect. Each
 * test drains the queue with nextWithLast until it returns null, and the last test checks that a
 * capacity of zero is refused.
 */
package com.dorbetia.live.gift.effect

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class GiftEffectQueueTest {
    /**
     * The id names both the dummy .svga path and the identity the tests compare.
     */
    private fun effect(priority: Int, id: String, level: Boolean = false) =
        GiftEffect(File("/tmp/$id.svga"), priority, isLevelEffect = level, id = id)

    @Test
    fun effectsPlayByPriorityThenOrder() {
        val queue = GiftEffectQueue()
        queue.add(effect(1, "a"))
        queue.add(effect(5, "b"))
        queue.add(effect(5, "c"))
        queue.add(effect(3, "d"))
        // generateSequence stops at the first null, so played holds every effect returned before
        // the queue gave nothing more.
        val played = generateSequence { queue.nextWithLast() }.map { it.id }.toList()
        // After "b" (5) only a higher priority or a level effect may follow.
        assertEquals(listOf("b"), played)
        assertTrue(queue.isEmpty())
    }

    @Test
    fun levelEffectFollowsAndCapacityDropsLowest() {
        // With a capacity of 2, the third add leaves "a" and "lvl", so "low" (priority 1) is the
        // one dropped.
        val queue = GiftEffectQueue(2)
        queue.add(effect(5, "a"))
        queue.add(effect(1, "low"))
        queue.add(effect(2, "lvl", level = true))
        assertEquals("a", queue.nextWithLast()?.id)
        assertEquals("lvl", queue.nextWithLast()?.id)
        assertNull(queue.nextWithLast())
    }

    @Test
    fun compositePartsJoinTheirEffect() {
        val queue = GiftEffectQueue()
        val composite = CompositeGiftEffect(File("/tmp/c.svga"), 1, "seq1")
        queue.add(composite)
        queue.add(effect(4, "x"))
        // This part shares the composite's seqId, so it is attached to the composite. The
        // composite then comes out first even though its priority of 1 is below x's 4, and it
        // holds exactly one part.
        queue.add(GiftEffect(File("/tmp/p.svga"), 9, seqId = "seq1"))
        assertEquals(composite, queue.nextWithLast())
        assertEquals(1, composite.parts.size)
    }

    @Test(expected = IllegalArgumentException::class)
    fun zeroCapacityIsRefused() {
        GiftEffectQueue(0)
    }
}
