package com.dorbetia.live.base.zpbaseui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat

/**
 * A settings row: a title, a line below it and, in the check style, a switch. A tap on the row
 * flips the switch unless the intercept listener takes the tap.
 */
class CommonRegularOptionItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    interface OnCheckedListener {
        fun onChecked(isChecked: Boolean)
    }

    private val density = resources.displayMetrics.density
    private val titleView = TextView(context).apply { textSize = 15f; setTextColor(Color.parseColor("#FF25252F")) }
    private val subtitleView = TextView(context).apply { textSize = 12f; setTextColor(Color.parseColor("#FF848993")) }
    val switchView = SwitchCompat(context).apply { isClickable = false; visibility = GONE }
    private var onCheckedListener: OnCheckedListener? = null
    private var interceptListener: (() -> Boolean)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = (16 * density).toInt()
        setPadding(pad, pad / 2, pad, pad / 2)
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(titleView)
            addView(subtitleView)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(switchView)
        setOnClickListener {
            if (switchView.visibility != VISIBLE || interceptListener?.invoke() == true) return@setOnClickListener
            switchView.isChecked = !switchView.isChecked
            onCheckedListener?.onChecked(switchView.isChecked)
        }
    }

    fun title(title: CharSequence) = apply { titleView.text = title }

    fun subtitle(subtitle: CharSequence) = apply {
        subtitleView.text = subtitle
        subtitleView.visibility = if (subtitle.isEmpty()) GONE else VISIBLE
    }

    /** Shows the switch. */
    fun styleCheck() = apply { switchView.visibility = VISIBLE }

    /** Sets the switch without telling the listener. */
    fun setCheck(checked: Boolean) = apply { switchView.isChecked = checked }

    fun isChecked(): Boolean = switchView.isChecked

    fun setOnCheckedListener(listener: OnCheckedListener?) {
        onCheckedListener = listener
    }

    /** Runs before each tap; returning true keeps the switch as it is. */
    fun setInlineInterceptListener(listener: (() -> Boolean)?) {
        interceptListener = listener
    }
}
