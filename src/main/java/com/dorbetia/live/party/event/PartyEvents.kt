package com.dorbetia.live.party.event

/** The local seat's camera was turned off. */
class CloseCameraEvent

/** An apply for a seat in [roomId] was sent. */
data class JoinPartyApplyEvent(val roomId: Int)
