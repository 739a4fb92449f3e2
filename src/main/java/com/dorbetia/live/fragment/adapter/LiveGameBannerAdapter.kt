/*
 * Drives a looping banner pager for a non-empty list. The adapter reports LOOP_COUNT pages and
 * maps each page to a banner by its position modulo the list size, so 1000 pages over 3 banners
 * show 0, 1, 2, 0, 1 and so on. carousel starts a coroutine in the caller's scope that moves the
 * shared ViewPager one page every INTERVAL milliseconds, and stop cancels it. A click passes the
 * whole list and the banner's index to the callback set by setOnBannerItemClick.
 */
package com.dorbetia.live.fragment.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorbetia.live.base.utils.loadImage
import com.dorbetia.live.bean.LiveHotBanner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The go-live screen's banner carousel: a looping pager over the banners (many pages, the banner of
 * each is its position modulo the list's size), turning every few seconds while carousel runs.
 */
class LiveGameBannerAdapter(
    private val data: List<LiveHotBanner>,
    private val viewPager: ViewPager,
    private val scope: CoroutineScope,
) : PagerAdapter() {
    private var onItemClick: ((List<LiveHotBanner>, Int) -> Unit)? = null
    private var job: Job? = null

    fun setOnBannerItemClick(action: (List<LiveHotBanner>, Int) -> Unit) {
        onItemClick = action
    }

    /**
     * An empty list reports zero pages, so instantiateItem, which divides by data.size, never runs
     * on it.
     */
    override fun getCount(): Int = if (data.isEmpty()) 0 else LOOP_COUNT

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Example: position 7 with 3 banners gives index 1.
        val index = position % data.size
        val iv = ImageView(container.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            loadImage(data[index].image)
            setOnClickListener { onItemClick?.invoke(data, index) }
        }
        container.addView(iv)
        return iv
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    fun carousel() {
        // Refreshes the page count before turning, and cancels any running loop so two loops never
        // move the pager together.
        notifyDataSetChanged()
        job?.cancel()
        // With one banner or none, nothing turns.
        if (data.size < 2) return
        job = scope.launch {
            while (isActive) {
                delay(INTERVAL)
                viewPager.currentItem = viewPager.currentItem + 1
            }
        }
    }

    fun stop() {
        // Clearing the job as well lets a later carousel call start fresh.
        job?.cancel()
        job = null
    }

    companion object {
        const val LOOP_COUNT = 1000
        const val INTERVAL = 4000L
    }
}
