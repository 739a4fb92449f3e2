package com.dorbetia.live.base.utils

import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import net.lucode.hackware.magicindicator.MagicIndicator

/** dp in px, as a Float. */
fun dp2px(dp: Float): Float = dp * BaseUtils.getContext().resources.displayMetrics.density

/** Loads [url] with rounded corners of [radius] px. */
fun ImageView.loadImage(url: String?, radius: Int) {
    if (radius <= 0) return loadImage(url)
    Glide.with(this).load(url).transform(RoundedCorners(radius)).into(this)
}

/** Makes [indicator] follow this pager's pages. */
fun ViewPager2.bind(indicator: MagicIndicator) {
    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            indicator.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            indicator.onPageScrollStateChanged(state)
        }
    })
}

/** Sets the text colour from a colour resource. */
fun android.widget.TextView.setTextColorRes(@androidx.annotation.ColorRes res: Int) {
    setTextColor(androidx.core.content.ContextCompat.getColor(context, res))
}
