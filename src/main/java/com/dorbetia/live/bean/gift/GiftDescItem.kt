package com.dorbetia.live.bean.gift

import com.google.gson.annotations.SerializedName

/** A gift's description line on the gift panel: an icon (image, gif, svga or mp4 address) and a text. */
class GiftDescItem {
    @SerializedName("gift_id")
    var giftId: Int = 0
    var text: String = ""
    var icon: String = ""
}
