package com.dorbetia.million.bean

/** The kinds of lucky-box reward, by the server's value. */
enum class RewardType(val value: Int) {
    DIAMOND(1),
}
