package com.lorrelix.social.xjfad.utils

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import com.lorrelix.social.xjfad.base.GlobalApp
import java.util.Date

object AppUtils {
    private val IMAGE_URL = Regex("https?://\\S+?\\.(gif|png|jpe?g|webp)(\\?\\S*)?", RegexOption.IGNORE_CASE)

    @JvmStatic
    fun dip2px(dp: Int): Int = dip2px(dp.toFloat())

    @JvmStatic
    fun dip2px(dp: Float): Int = (dp * GlobalApp.getSApp().resources.displayMetrics.density + 0.5f).toInt()

    /** The first image url in [text], or "" (a text that is one is sent as a GIF). */
    @JvmStatic
    fun findImageUrl(text: String): String = IMAGE_URL.find(text)?.value ?: ""

    /** A message's date label: the time today, else the date and time. */
    @JvmStatic
    fun getMessageDateLabel(context: Context, time: Long): String =
        if (DateUtils.isToday(time)) DateFormat.getTimeFormat(context).format(Date(time))
        else DateFormat.getMediumDateFormat(context).format(Date(time)) + " " + DateFormat.getTimeFormat(context).format(Date(time))

    /** Shows [window] above [anchor]. */
    @JvmStatic
    fun showAsVertical(window: PopupWindow, anchor: View) {
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val height = if (window.height > 0) window.height else {
            val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            window.contentView.measure(unspecified, unspecified)
            window.contentView.measuredHeight
        }
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - height)
    }
}
