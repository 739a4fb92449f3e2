package com.dorbetia.live.base.event

/** Prefills the recharge page's custom amount (fen). */
class BuyToCustomEvent(val amount: Int)
