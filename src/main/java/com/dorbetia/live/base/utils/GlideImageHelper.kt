package com.dorbetia.live.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.LruCache
import com.bumptech.glide.Glide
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

    fun load(url: String, callback: Callback) {
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                cache.put(url, resource)
                callback.onResourceReady(resource, url)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    companion object {
        private val cache = LruCache<String, Bitmap>(64)
    }
}
