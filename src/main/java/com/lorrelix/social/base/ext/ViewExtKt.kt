/*
 * Extension helpers for views: a clickable, colored substring highlight, width, height and
 * right-margin edits on layout params, a debounced click listener, uniform scaling and a short
 * toast.
 */
package com.lorrelix.social.base.ext

import android.graphics.Color
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorbetia.android.utils.Toasty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun TextView.setHighlightText(
    text: String,
    highlightText: String,
    color: Int,
    block: ((View) -> Unit)? = null
) {
    val spannable = SpannableString(text)
    val trim = highlightText.trim()
    // Only the first case-insensitive match of the trimmed highlight is styled; e.g. text "Agree
    // to Terms" with " terms " gives index 9 and span 9..14. A blank highlight matches at 0 with
    // zero length.
    val index = text.indexOf(trim, 0, true)
    if (index != -1) {
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                block?.invoke(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                // 设置文字的颜色
                ds.color = ds.linkColor
                // 去掉下划线
                ds.isUnderlineText = false
            }
        }, index, index + trim.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        //输入原生Text中某些字体，将其高亮显示
        spannable.setSpan(
            ForegroundColorSpan(color),
            index, index + trim.length,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    // LinkMovementMethod is what routes touches to the ClickableSpan, and the transparent
    // highlight color hides the pressed background; both are set even when nothing matched.
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
    setText(spannable)
}

fun View.setHeight(height: Int) {
    // Does nothing when the view has no layout params; otherwise reassigning them makes the view
    // request a new layout.
    layoutParams?.let {
        if (it is ViewGroup.LayoutParams) {
            it.height = height
            layoutParams = it
        }
    }
}

fun View.setWidth(width: Int) {
    layoutParams?.let {
        if (it is ViewGroup.LayoutParams) {
            it.width = width
            layoutParams = it
        }
    }
}

fun View.getMarginLayoutParams(): ViewGroup.MarginLayoutParams {
    // Unchecked cast: throws if the params are null or not MarginLayoutParams, so the margin
    // helpers below only suit views inside margin-aware parents.
    val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
    return marginLayoutParams
}

fun View.setMarginRight(marginRight: Int) {
    val marginLayoutParams = getMarginLayoutParams()
    marginLayoutParams.rightMargin = marginRight
    layoutParams = marginLayoutParams
}

fun View.getMarginRight(): Int {
    val marginLayoutParams = getMarginLayoutParams()
    return marginLayoutParams.rightMargin
}

fun View.setDebounceClickListener(timeMills: Long = 300L,l: View.OnClickListener) {
    var debounceAction: Job?=null
    setOnClickListener {
        // Each click cancels the pending job, so only the last click of a burst fires, timeMills
        // after it; e.g. clicks at 0 and 200 ms with the default 300 give one call at 500 ms.
        debounceAction?.cancel()
        debounceAction = CoroutineScope(Dispatchers.Main).launch{
            delay(timeMills)
            l.onClick(it)
        }
    }
}

fun toast(msg: String) {
    Toasty.showShort(msg)
}

fun View.scale(value: Float) {
    scaleX = value
    scaleY = value
}
