/*
 * Draws a streamer level card with the next and current level labels, a progress bar, the
 * experience still needed and two configured thresholds. setStreamerLevel stores the level before
 * calling setProgress, because both the labels and the progress clamping depend on it. The bar is
 * sized in a posted updateProgress, since the container's width is known only after layout. That
 * step also rewrites the description and the threshold texts.
 */
package com.dorbetia.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorbetia.live.R
import com.dorbetia.live.base.bean.StreamerLevelItem
import com.dorbetia.live.base.config.utils.SysConfigUtil
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.widget.BubbleLayout
import com.dorbetia.live.base.widget.FontTextView

class LevelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * These defaults draw a half bar until setStreamerLevel supplies real values.
     */
    private var mTotal: Int = 100
    private var mCurr: Int = 50
    private var mLevel: Int = 1
    companion object {
        /**
         * At or above this level the card shows its full-level texts and a full bar.
         */
        const val LEVEL_FULL = 30
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.level_view, this)
        // An empty listener makes the bubble clickable, so taps on it are consumed there.
        findViewById<BubbleLayout>(R.id.bubble).setOnClickListener { }
        updateInfo()
        post(this::updateProgress)
    }

    fun setStreamerLevel(item: StreamerLevelItem) {
        mLevel = item.level
        setLevel()
        setProgress(item.reqExp, item.exp)
        findViewById<FontTextView>(R.id.tv_title).text = item.name
    }

    fun setLevel() {
        if (mLevel >= LEVEL_FULL) {
            findViewById<TextView>(R.id.tv_level_left).text = getString(R.string.live_level_full_left)
            findViewById<TextView>(R.id.tv_level_right).text =
                getString(R.string.live_level_full_right)
        } else {
            findViewById<TextView>(R.id.tv_level_left).text =
                String.format("LV.%d", mLevel + 1)
            findViewById<TextView>(R.id.tv_level_right).text = String.format("LV.%d", mLevel)
        }
    }

    fun setProgress(total: Int, curr: Int) {
        mTotal = total
        mCurr = curr
        // Progress is capped at the total, so 120 of 100 becomes 100 of 100.
        if (curr > total) mCurr = total
        // A full level forces 100 of 100, whatever values were passed.
        if (mLevel >= LEVEL_FULL) {
            mTotal = 100
            mCurr = 100
        }
        post(this::updateProgress)
    }

    private
    fun updateProgress() {
        val width = findViewById<FrameLayout>(R.id.fl_level_container).width

        // Before layout the width is 0 and nothing changes. A later posted call draws the bar once
        // the width is known.
        if (width <= 0) return
        // The zero check also avoids dividing by zero. A width of 300 with 40 of 160 gives 300 *
        // 40 / 160 = 75 pixels.
        val progressWidth: Int = if (mCurr == 0 || mTotal == 0) 0
        else width * mCurr / mTotal

        val params = findViewById<View>(R.id.view_level_progress).layoutParams
        params.height = findViewById<View>(R.id.view_level_progress).height
        params.width = progressWidth
        findViewById<View>(R.id.view_level_progress).layoutParams = params

        if (mLevel >= LEVEL_FULL) {
            findViewById<FontTextView>(R.id.tv_level_desc).text = getString(R.string.live_level_full)
        } else {
            findViewById<FontTextView>(R.id.tv_level_desc).text =
                String.format(getString(R.string.live_level_less), (mTotal - mCurr))
        }
        updateInfo()
    }

    private fun updateInfo() {
        //送钻达东升
        val template = getString(R.string.live_level_jewel)
        // The count is read from system config under this key and falls back to 4 when no value is
        // there.
        val jewelLevelUpThreshold =
            SysConfigUtil.getInt("streamerLevel.jewel", 4) //送钻满4个钻达成条件
        findViewById<FontTextView>(R.id.tv_level_jewel).text =
            String.format(template, jewelLevelUpThreshold)

        //用爱心达成东升
        val heartLevelUpThreshold =
            SysConfigUtil.getInt("streamerLevel.heart", 1) //用爱心满1个爱心达成条件
        findViewById<FontTextView>(R.id.tv_level_heart).text =
            String.format(template, heartLevelUpThreshold)
    }

}
