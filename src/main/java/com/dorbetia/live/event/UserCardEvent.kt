package com.dorbetia.live.event

/**
 * Asks the room to open a user's card (the streamer's when accountId is null); source says from where.
 */
class UserCardEvent(val source: String, val accountId: String?)
