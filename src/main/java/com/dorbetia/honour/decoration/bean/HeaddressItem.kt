package com.dorbetia.honour.decoration.bean

import com.google.gson.annotations.SerializedName

/** An avatar frame (headdress) of the decoration mall, as the server lists it for the user. */
class HeaddressItem {
    @SerializedName("decor_id")
    var decorId: Int = 0
    var name: String = ""
    var icon: String = ""
    /** Price in diamonds for [days] days. */
    var diamonds: Int = 0
    var days: Int = 0
    @SerializedName("is_owned")
    var isOwned: Boolean = false
    @SerializedName("is_wearing")
    var isWearing: Boolean = false
}
