package com.dorbetia.live.widget.level

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.dorbetia.live.base.bean.StreamerLevelItem
import com.dorbetia.live.base.widget.FontTextView

/** A streamer's level badge. */
class StreamerLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FontTextView(context, attrs) {
    fun updateLevelInfo(level: StreamerLevelItem) {
        text = "S.${level.level}"
    }
}

/** A user's account level badge (with the fortune level when there is one). */
class AccountLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FontTextView(context, attrs) {
    fun setData(accountLevel: Int, fortuneLevel: Int?) {
        text = if (fortuneLevel != null && fortuneLevel > 0) "Lv.$accountLevel F.$fortuneLevel" else "Lv.$accountLevel"
    }
}

/** A user's fans-club level badge. */
class FansLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FontTextView(context, attrs) {
    fun setFansLevel(level: Int) {
        text = level.toString()
        setTextColor(Color.WHITE)
    }
}
