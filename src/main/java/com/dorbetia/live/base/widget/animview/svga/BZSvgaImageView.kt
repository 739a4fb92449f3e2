package com.dorbetia.live.base.widget.animview.svga

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.dorbetia.live.base.utils.QiniuUtils

/**
 * An image that may be an SVGA animation; here (no SVGA player in this build) its picture is shown.
 */
open class BZSvgaImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    var source: String = ""
        internal set
}

/** Shows [url] (scaled to [width] when it is a CDN picture). */
fun BZSvgaImageView.setSource(url: String, width: Int) {
    source = url
    if (url.endsWith(".svga")) return
    Glide.with(this).load(QiniuUtils.getVersionUrl(url, width)).into(this)
}
