package com.dorbetia.honour.noble.bean

import com.google.gson.annotations.SerializedName

/**
 * A noble level as the server lists it: its badge, name, privileges, mount animation, the user's
 * days left in it, and what it costs.
 */
class NobleInfoItem {
    var level: Int = 0
    var name: String = ""
    var icon: String = ""
    @SerializedName("left_days")
    var leftDays: Int = 0
    var benefits: List<NobleBenefit> = emptyList()
    var mount: NobleMount? = null
    @SerializedName("pay_info")
    var payInfo: NoblePayInfo = NoblePayInfo()
}

/**
 * The price of a noble level: the first purchase may cost less than a renewal. Prices are in fen,
 * diamonds are counted as they are.
 */
class NoblePayInfo {
    /** The id that an order or a diamond payment names. */
    var id: Int = 0
    @SerializedName("is_first_buy")
    var isFirstBuy: Boolean = false
    @SerializedName("first_price")
    var firstPrice: Int = 0
    @SerializedName("normal_price")
    var normalPrice: Int = 0
    @SerializedName("first_pay_diamonds")
    var firstPayDiamonds: Int = 0
    @SerializedName("normal_pay_diamonds")
    var normalPayDiamonds: Int = 0

    /** What this purchase costs in fen. */
    val curPrice: Int get() = if (isFirstBuy) firstPrice else normalPrice

    /** What this purchase costs in diamonds. */
    val payDiamonds: Int get() = if (isFirstBuy) firstPayDiamonds else normalPayDiamonds
}

/** A privilege of a noble level. */
class NobleBenefit {
    var icon: String = ""
    var title: String = ""
    var desc: String = ""
}

/** The mount that comes with a noble level; [svga] is its animation (svga or mp4), or empty. */
class NobleMount {
    var svga: String = ""
}
