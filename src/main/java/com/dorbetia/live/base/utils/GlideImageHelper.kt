package com.dorbetia.live.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.LruCache
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Bitmaps by URL for text spans: [get] answers at once from the bitmaps already loaded, [load]
 * fetches one through Glide and keeps it.
 */
class GlideImageHelper(private val context: Context) {
    abstract class Callback {
        abstract fun onResourceReady(resource: Bitmap, url: String)
    }

    fun get(url: String): Bitmap? = cache.get(url)

    /** [radius]: rounds the bitmap's corners by that many pixels (0: square). */
    fun load(url: String, callback: Callback, radius: Int = 0) {
        val request = Glide.with(context).asBitmap().load(url)
        (if (radius > 0) request.transform(RoundedCorners(radius)) else request).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val bitmap = resource.copy(resource.config ?: Bitmap.Config.ARGB_8888, false) ?: return
                cache.put(url, bitmap)
                callback.onResourceReady(bitmap, url)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    companion object {
        private val cache = LruCache<String, Bitmap>(64)
    }
}
