package com.dorbetia.live.bean.propertymap.event

/**
 * The room's smoke (score-hiding) state changed; -1 ends it.
 */
class SmokingEvent(val status: Int)
