package com.dorbetia.live.event.gift

/**
 * Asks the room to open the gift panel at the gift [giftId].
 */
class OpenGiftEvent(val giftId: Int)
