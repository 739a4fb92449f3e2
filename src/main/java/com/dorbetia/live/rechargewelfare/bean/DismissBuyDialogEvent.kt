package com.dorbetia.live.rechargewelfare.bean

/** Closes the recharge sheets created before the time ts (ms). */
class DismissBuyDialogEvent(val ts: Long)
