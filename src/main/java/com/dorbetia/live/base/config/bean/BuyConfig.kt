package com.dorbetia.live.base.config.bean

import com.dorbetia.live.base.drawable.LiveDrawable
import com.google.gson.annotations.SerializedName

/** The server's recharge settings: the welfare banner (image url, shown or not) and Google Pay. */
class BuyConfig {
    @SerializedName("banner_url")
    var bannerUrl: String = ""
    var open: Boolean = false
    var google: Boolean = false
    /** The tags of the pay ways (text, text colour and background colour); empty text shows none. */
    @SerializedName("alipay_text")
    var alipayText: String = ""
    @SerializedName("wechat_text")
    var wechatText: String = ""
    @SerializedName("tag_color")
    var tagColor: String = ""
    @SerializedName("alipay_tag_bg")
    var alipayTagBg: String = ""
    @SerializedName("wechat_tag_bg")
    var wechatTagBg: String = ""

    fun alipayTagDrawable() = LiveDrawable.Shape(alipayTagBg, 4)

    fun wechatTagDrawable() = LiveDrawable.Shape(wechatTagBg, 4)
}
