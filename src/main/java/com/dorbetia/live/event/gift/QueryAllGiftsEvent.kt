package com.dorbetia.live.event.gift

/** The whole gift list must be asked of the server again (message 10054 with query_all). */
class QueryAllGiftsEvent
