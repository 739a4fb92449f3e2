// Stand-in for the SVGA player's image view (the SVGA player is not served): keeps the asset it was given and draws no animation.
package com.opensource.svgaplayer

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class SVGAImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /** The assets path of the animation set last, or null. */
    var svgaAssetsPath: String? = null
        private set
    var isAnimating = false
        private set
    private var callback: SVGACallback? = null

    fun setSvgaAssetsPath(path: String, callback: SVGACallback?, loop: Boolean) {
        svgaAssetsPath = path
        this.callback = callback
        isAnimating = true
    }

    fun cancel() {
        if (isAnimating) callback?.onPause()
        isAnimating = false
    }

    fun clear() {
        cancel()
        svgaAssetsPath = null
        setImageDrawable(null)
    }

    override fun setImageResource(resId: Int) {
        svgaAssetsPath = null
        super.setImageResource(resId)
    }
}
