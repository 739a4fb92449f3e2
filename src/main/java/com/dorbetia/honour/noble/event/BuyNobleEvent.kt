package com.dorbetia.honour.noble.event

import com.dorbetia.honour.noble.bean.NobleInfoItem

/** A noble level was bought (status 1: it succeeded) with the order [payId], from [roomId] (0: no room). */
data class BuyNobleEvent(
    val payId: Any,
    val roomId: Int,
    val status: Int,
    val nobleInfo: NobleInfoItem,
)
