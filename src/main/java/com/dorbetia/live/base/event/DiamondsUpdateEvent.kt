package com.dorbetia.live.base.event

/** The account's diamond balance changed. */
class DiamondsUpdateEvent
