package com.dorbetia.live.base.config.bean

import com.google.gson.annotations.SerializedName

/** The server's recharge settings: the welfare banner (image url, shown or not) and Google Pay. */
class BuyConfig {
    @SerializedName("banner_url")
    var bannerUrl: String = ""
    var open: Boolean = false
    var google: Boolean = false
}
