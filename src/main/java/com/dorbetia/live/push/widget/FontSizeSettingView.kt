/*
 * Builds a horizontal strip in code: a back label, then one label per PublicScreenFontSize value,
 * kept in options so the selection can be repainted. A tap only reports its size to the callback.
 * The caller must call setCurrentFontSize to move the highlight, which starts on NORMAL.
 */
package com.dorbetia.live.push.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.dorbetia.live.helper.PublicScreenFontSize
import com.dorbetia.resource.R

/** The public screen's font size picker of the more-settings: back, and one choice a size. */
class FontSizeSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var onBack: (() -> Unit)? = null
    private var onFontSizeChange: ((PublicScreenFontSize) -> Unit)? = null
    private val options = LinkedHashMap<PublicScreenFontSize, TextView>()

    init {
        orientation = HORIZONTAL
        setBackgroundColor(0xE6202030.toInt())
        addView(TextView(context).apply {
            setText(R.string.live_push_back)
            setTextColor(0xFFFFFFFF.toInt())
            setPadding(24, 24, 24, 24)
            setOnClickListener { onBack?.invoke() }
        })
        // getValue throws for a size with no entry, so a new enum value needs a string here.
        val names = mapOf(
            PublicScreenFontSize.SMALL to R.string.live_push_font_small,
            PublicScreenFontSize.NORMAL to R.string.live_push_font_normal,
            PublicScreenFontSize.LARGE to R.string.live_push_font_large,
        )
        // The order of values() sets the order on screen, and the LinkedHashMap keeps that same
        // order.
        PublicScreenFontSize.values().forEach { size ->
            val tv = TextView(context).apply {
                setText(names.getValue(size))
                setPadding(24, 24, 24, 24)
                setOnClickListener { onFontSizeChange?.invoke(size) }
            }
            options[size] = tv
            addView(tv)
        }
        setCurrentFontSize(PublicScreenFontSize.NORMAL)
    }

    /**
     * Only one callback is kept; a second call replaces the first.
     */
    fun setOnBackCLick(action: () -> Unit) {
        onBack = action
    }

    fun setOnFontSizeChange(action: (PublicScreenFontSize) -> Unit) {
        onFontSizeChange = action
    }

    /** The size in use shows selected (brand colour), the others white. */
    fun setCurrentFontSize(size: PublicScreenFontSize) {
        // Every label is repainted, so exactly one shows as selected when the size is among the
        // options.
        options.forEach { (s, tv) ->
            tv.isSelected = s == size
            tv.setTextColor(if (s == size) 0xFF734EFF.toInt() else 0xFFFFFFFF.toInt())
        }
    }
}
