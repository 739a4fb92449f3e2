/*
 * Shows a GIF in a 120 dp square popup, loaded by Glide into a plain image view.
 */
package com.lorrelix.social.xjfad.ui.chat

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorbetia.live.base.bean.UserType
import com.lorrelix.social.xjfad.base.BasePopupWindow
import com.lorrelix.social.xjfad.utils.AppUtils

/** A GIF of the emoji panel shown large while it is pressed. */
class GifPreviewWindow(activity: Activity, gif: String?, val isFavorite: Boolean, val userType: UserType) : BasePopupWindow(activity) {
    init {
        val image = ImageView(activity)
        Glide.with(activity).load(gif).into(image)
        contentView = image
        // dip2px rounds to whole pixels: 120 dp at density 3 gives 360 px.
        width = AppUtils.dip2px(120)
        height = AppUtils.dip2px(120)
        // The popup is told of touches outside its window.
        isOutsideTouchable = true
    }
}
