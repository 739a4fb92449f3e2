/*
 * Draws a tappable film search bar that shows either a scrolling banner of hint words or one
 * static hint, and opens FilmSearchActivity with the hint currently on screen as the "word" extra.
 * setHints and setHint switch which of the two hint views is visible, and getHintText reads from
 * whichever one is showing. A lifecycle observer starts the banner animation on resume and stops
 * it on stop. A show event is tracked each time the bar is attached to a window.
 */
package com.dorbetia.film.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.film.databinding.ViewFilmBarSearchBinding
import com.dorbetia.film.search.FilmSearchActivity
import com.dorbetia.live.base.bean.Flavor
import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.live.base.utils.getAttrHeight
import com.dorbetia.live.base.utils.getAttrWidth
import com.dorbetia.live.base.utils.getLifecycle
import com.dorbetia.live.base.utils.getTypedArray
import com.dorbetia.live.base.widget.FontTextView
import com.dorbetia.live.base.widget.textbanner.TextBannerView
import com.dorbetia.live.base.zpbaseui.widget.SearchUtils
import com.dorbetia.sawa.base.extension.layoutInflater
import com.dorbetia.teledata.SaUtils

class HomeFilmSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToParent true adds the layout as this frame's child the first time
     * binding is read, which happens in init.
     */
    private val binding by lazy { ViewFilmBarSearchBinding.inflate(layoutInflater, this, true) }

    private val viewHints: TextBannerView
        get() = binding.viewHints

    private val tvHint: FontTextView
        get() = binding.tvHint

    init {
        SearchUtils.changeBackground(binding.root)
        if (attrs != null) {
            try {
                val ta = getTypedArray(attrs)
                val height = getAttrHeight(ta)
                val width = getAttrWidth(ta)
                // Only a positive size or MATCH_PARENT is copied onto the inflated root; null,
                // zero or other negative values such as WRAP_CONTENT leave the inflated layout's
                // own size.
                if (height != null && (height > 0 || height == LayoutParams.MATCH_PARENT)) {
                    binding.root.layoutParams.height = height
                }
                if (width != null && (width > 0 || width == LayoutParams.MATCH_PARENT)) {
                    binding.root.layoutParams.width = width
                }
                ta.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        setOnClickListener {
            context.startActivity(Intent(
                it.context,
                FilmSearchActivity::class.java
            ).putExtra("word", getHintText()))
        }
        // Because of ?., nothing is registered when getLifecycle() gives null, and then lifecycle
        // changes never start or stop the banner.
        getLifecycle()?.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // The banner restarts on resume only when it is the visible hint, while onStop
                // stops it unconditionally.
                if (viewHints.visibility == View.VISIBLE) {
                    viewHints.startViewAnimator()
                }
            }

            override fun onStop(owner: LifecycleOwner) {
                viewHints.stopViewAnimator()
            }
        })
        if (DevConstants.FLAVOR == Flavor.QazLive) {
            tvHint.setTextColor(Color.parseColor("#cccccc"))
        }
    }

    fun setHints(texts: List<String>) {
        // An empty list leaves the current visibility unchanged, but setDatas still receives the
        // list.
        if (texts.isNotEmpty()) {
            viewHints.visibility = View.VISIBLE
        tvHint.visibility = View.GONE
        }
        viewHints.setDatas(texts)
    }

    fun setHint(text: CharSequence) {
        tvHint.visibility = View.VISIBLE
        viewHints.visibility = View.GONE
        tvHint.text = text
    }

    /**
     * Reading whichever hint view is visible makes the "word" sent to FilmSearchActivity match
     * what the user sees.
     */
    fun getHintText(): String {
        return if (viewHints.visibility == View.VISIBLE) {
            viewHints.currentText
        } else {
            tvHint.text.toString()
        }
    }

    /**
     * Claiming every touch keeps child views from consuming taps, so the frame's own click
     * listener handles the whole bar.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Tracking is skipped in layout preview; otherwise the show event fires on every attach.
        if (isInEditMode) return
        SaUtils.track(SaPage.SearchEntranceShow, SaData())
    }
}
