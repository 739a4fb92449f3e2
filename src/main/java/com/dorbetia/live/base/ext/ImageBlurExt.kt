package com.dorbetia.live.base.ext

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** Shows the image soft: it is loaded at a few pixels a side and scaled up to the view. */
fun ImageView.loadBlur(url: String) {
    scaleType = ImageView.ScaleType.CENTER_CROP
    Glide.with(this).load(url).apply(RequestOptions().override(BLUR_SIZE, BLUR_SIZE)).into(this)
}

private const val BLUR_SIZE = 16
