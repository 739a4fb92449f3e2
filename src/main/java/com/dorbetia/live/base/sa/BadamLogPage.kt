package com.dorbetia.live.base.sa

/** The page (event name) of a tracked event. */
class BadamLogPage(val name: String)
