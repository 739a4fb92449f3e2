/*
 * Loads a URL into a view through one Glide request, with optional transformations and an optional
 * placeholder.
 */
package com.dorbetia.live.base.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.MultiTransformation
import android.graphics.Bitmap

/** Loads pictures into image views through Glide. */
object ImageUtils {
    @JvmStatic
    @JvmOverloads
    fun loadImage(view: ImageView, url: String?, transforms: List<BitmapTransformation>, placeholder: Int = 0) {
        var request = Glide.with(view).load(url)
        if (transforms.isNotEmpty()) {
            // Every BitmapTransformation is a Transformation<Bitmap>, so the cast holds; the list
            // is joined into one MultiTransformation, applied in order.
            @Suppress("UNCHECKED_CAST")
            request = request.transform(MultiTransformation(transforms as List<Transformation<Bitmap>>))
        }
        // A placeholder of 0 means none; otherwise the same drawable also shows when loading
        // fails.
        if (placeholder != 0) request = request.placeholder(placeholder).error(placeholder)
        request.into(view)
    }
}
