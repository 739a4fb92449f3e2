/*
 * Derives layout direction and start/end gravity from the app language that MultiLanguage reports.
 * Only ZH, RKZ and RU count as left-to-right; every other language, including any added later, is
 * treated as right-to-left. Each query reads the language again, so the results follow a language
 * switch without caching.
 */
package com.dorbetia.live.base.utils.layoutdirection

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbetia.base.language.Language
import com.dorbetia.base.language.MultiLanguage

object GlobalDirectionUtil {

    /**
     * Equals View.LAYOUT_DIRECTION_LTR (0), so turning automatic direction off always gives
     * left-to-right.
     */
    const val DIRECTION_DEFAULT = 0

    /**
     * 是否是从右向左的布局方向
     *
     * @return 如果是从右向左绘制的语言，返回true
     */
    fun isRtl(): Boolean {
        return when (MultiLanguage.getLanguage()) {
            Language.ZH, Language.RKZ, Language.RU -> false
            else -> true
        }
    }

    /**
     * 是否是从左往右的布局方向
     */
    fun isLTR(): Boolean {
        return !isRtl()
    }

    /**
     * 获取布局方向ID，使用 View.LAYOUT_DIRECTION_LTR 或者  View.LAYOUT_DIRECTION_RTL 接收
     */
    fun queryLayoutDirection(): Int {
        return if (isRtl()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }

    /**
     * 获取根据国际化设置的布局方向返回
     *
     * @param isAuto 是否自动国际化，一般在不要国际化的语言中需要用到
     */
    fun queryLayoutDirection(isAuto: Boolean): Int {
        // For example, isAuto = false returns 0 even when the language is right-to-left.
        return if (isAuto) {
            queryLayoutDirection()
        } else {
            DIRECTION_DEFAULT
        }
    }

    /**
     * 获取水平排列的 LinearLayoutManager
     *
     * @param context
     * @return  LinearLayoutManager
     */
    fun getHorizontalLayoutManager(context: Context): LinearLayoutManager {
        // reverseLayout is false; any mirroring comes from the RecyclerView's own layout
        // direction.
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * 判断应用当前的语言是否是俄罗斯语或者哈萨克斯坦语
     *
     * @return 应用语言目前是俄罗斯或哈萨克斯坦，返回true
     */
    fun isRuOrRkz(): Boolean {
        return MultiLanguage.getLanguage() == Language.RU
            ||
            MultiLanguage.getLanguage() == Language.RKZ
    }

    /**
     * Absolute LEFT/RIGHT are used, so the side depends on the language check and not on the
     * view's resolved direction.
     */
    val GRAVITY_START: Int
        get() = if (isRtl()) {
            Gravity.RIGHT
        } else {
            Gravity.LEFT
        }

    val GRAVITY_END: Int
        get() = if (isRtl()) {
            Gravity.LEFT
        } else {
            Gravity.RIGHT
        }

}
