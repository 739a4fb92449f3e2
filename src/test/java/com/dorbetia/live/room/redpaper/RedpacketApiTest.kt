/*
 * Calls RedpacketApi through a ZvodRetrofit proxy against BackendStub and blocks on each
 * observable's first item to check the paging of room 1's red packets and the receiving of one.
 * The counts are what the reset server holds: 25 received packets, 3 in the room and 5 sent by
 * CoreRoutes.ME.
 */
package com.dorbetia.live.room.redpaper

import backend.BackendStub
import backend.CoreRoutes
import com.dorbetia.live.base.api.ZvodRetrofit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RedpacketApiTest {
    private lateinit var api: RedpacketApi

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        api = ZvodRetrofit().proxy(RedpacketApi::class.java)
    }

    @Test
    fun listsPageThroughTheRoomsRedPackets() {
        // Offsets 0, 10, 20 and 30 with a page size of 10 give 10, 10, 5 and 0 items; 25 distinct
        // ids show that no page repeats another.
        val pages = listOf(0, 10, 20, 30).map { api.queryReceive(1, it, 10).blockingFirst() }
        assertEquals(listOf(10, 10, 5, 0), pages.map { it.size })
        assertEquals(25, pages.flatten().map { it.id }.toSet().size)
        assertEquals(3, api.queryRedpacketAtRoom(1, 0, 20).blockingFirst().size)
        val mine = api.querySend(1, 0, 20).blockingFirst()
        assertEquals(5, mine.size)
        assertEquals(setOf(CoreRoutes.ME), mine.map { it.accountId }.toSet())
    }

    @Test
    fun aReceivedRedPacketListsItsReceiverOnce() {
        val open = api.queryRedpacketAtRoom(1, 0, 1).blockingFirst().first()
        assertEquals(10, api.receiveRedpacket(open.id).blockingFirst().diamond)
        // A second receive of the same packet yields 0 diamonds, and the receiver is listed only
        // once.
        assertEquals(0, api.receiveRedpacket(open.id).blockingFirst().diamond)
        assertEquals(listOf(CoreRoutes.ME), api.queryRedpacketById(open.id).blockingFirst().map { it.accountId })
    }
}
