/*
 * Builds a 44dp-tall horizontal title bar entirely in code, with a back icon, a centred title that
 * takes the free width, an end text and an end icon. Every setter changes one child view and
 * returns the bar, so calls can be chained. Colour setters and darkMode write the same views, so
 * whichever call runs last decides the colour. The end text starts hidden and must be shown with
 * endDescShowGone(true).
 */
package com.dorbetia.live.base.zpbaseui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dorbetia.live.R

/**
 * The screens' title bar: back icon, title, and an end text or end icon.
 */
class NavigationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val startIconView = ImageView(context)
    val titleView = TextView(context)
    private val endDescView = TextView(context)
    private val endIconView = ImageView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        // 44dp converted to pixels, for example 132 px at density 3. It serves as the minimum
        // height, the side of both icon squares and the end text's height, and a quarter of it (33
        // px) pads the end text.
        val size = (44 * resources.displayMetrics.density).toInt()
        minimumHeight = size
        startIconView.setImageResource(R.drawable.live_nav_back)
        startIconView.scaleType = ImageView.ScaleType.CENTER
        addView(startIconView, LayoutParams(size, size))
        titleView.textSize = 17f
        titleView.setTextColor(Color.parseColor("#25252F"))
        titleView.gravity = Gravity.CENTER
        // Zero width with weight 1 gives the title whatever the fixed-size views leave, so a long
        // title shrinks instead of pushing the end views out.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        endDescView.textSize = 15f
        endDescView.setPadding(size / 4, 0, size / 4, 0)
        // endDesc only sets text and click, so the end text stays GONE until
        // endDescShowGone(true).
        endDescView.visibility = View.GONE
        addView(endDescView, LayoutParams(LayoutParams.WRAP_CONTENT, size))
        endDescView.gravity = Gravity.CENTER
        // The end icon has no image yet but stays visible, so its square slot takes space until
        // endIconShowGone(false).
        addView(endIconView, LayoutParams(size, size))
        endDescHighLight(true)
    }

    fun title(title: CharSequence): NavigationBar = apply { titleView.text = title }

    /**
     * Resolves the resource to text and uses the CharSequence overload.
     */
    fun title(@StringRes res: Int): NavigationBar = title(context.getString(res))

    /**
     * Sets only the click; the back drawable comes from init unless the other overload replaces
     * it.
     */
    fun startIcon(onClick: (View) -> Unit): NavigationBar = apply { startIconView.setOnClickListener(onClick) }

    fun startIcon(@DrawableRes res: Int): NavigationBar = apply { startIconView.setImageResource(res) }

    /**
     * Making the icon visible here undoes an earlier endIconShowGone(false).
     */
    fun endIcon(@DrawableRes res: Int, onClick: (View) -> Unit): NavigationBar = apply {
        endIconView.setImageResource(res)
        endIconView.visibility = View.VISIBLE
        endIconView.setOnClickListener(onClick)
    }

    fun titleColor(@ColorInt color: Int): NavigationBar = apply { titleView.setTextColor(color) }

    fun titleTextSize(sp: Float): NavigationBar = apply { titleView.textSize = sp }

    fun startIconTint(@ColorInt color: Int): NavigationBar = apply { startIconView.setColorFilter(color) }

    fun endIconShowGone(show: Boolean): NavigationBar = apply { endIconView.visibility = if (show) View.VISIBLE else View.GONE }

    fun endDesc(text: CharSequence, onClick: (View) -> Unit): NavigationBar = apply {
        endDescView.text = text
        endDescView.setOnClickListener(onClick)
    }

    fun endDescShowGone(show: Boolean): NavigationBar = apply { endDescView.visibility = if (show) View.VISIBLE else View.GONE }

    /** A highlighted end text is in the brand colour, else greyed. */
    fun endDescHighLight(highLight: Boolean): NavigationBar = apply {
        // Only these two fixed colours; endDescColor sets any other.
        endDescView.setTextColor(Color.parseColor(if (highLight) "#7C5CFA" else "#C5C7CC"))
    }

    fun endDescColor(color: Int): NavigationBar = apply { endDescView.setTextColor(color) }

    /** White title and icons, for a dark background. */
    fun darkMode(): NavigationBar = apply {
        // The end text's colour is left as it was.
        titleView.setTextColor(Color.WHITE)
        startIconView.setColorFilter(Color.WHITE)
        endIconView.setColorFilter(Color.WHITE)
    }
}
