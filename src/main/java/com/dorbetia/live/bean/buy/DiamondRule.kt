package com.dorbetia.live.bean.buy

/**
 * The rule of a custom amount: min and max in fen, fen per diamond (rate), and the amount in fen
 * from which extra diamonds are given.
 */
class DiamondRule {
    var min: Int = 0
    var max: Int = 0
    var rate: Int = 10
    var extra: Int = 0
}
