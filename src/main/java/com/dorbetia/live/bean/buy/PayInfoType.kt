package com.dorbetia.live.bean.buy

/** A recharge package of the list, or the entry where the user types an amount. */
enum class PayInfoType {
    NORMAL, CUSTOM
}
