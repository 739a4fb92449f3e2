/*
 * The home activity builds one bar item for each entry in pages and switches the content between
 * them. select hides all fragments and clears plain views, then either shows the tab's fragment,
 * found by its tag, or builds the page. A built Fragment is added under the tab key, while a built
 * View is cached in views and placed in content. Every call, including a tap on the current tab,
 * posts a HomeTabClickEvent carrying isSame. The starting tab comes from the intent's "tab" extra.
 */
package com.dorbetia.live.home

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dorbetia.film.home.HomeFilmSearchView
import com.dorbetia.film.home.loadHotWordHints
import com.dorbetia.live.R
import com.dorbetia.live.base.tab.HomeTab
import com.dorbetia.live.base.tab.HomeTabClickEvent
import com.dorbetia.live.home.profile.ProfileFragment
import com.dorbetia.live.socket.HomeSocketManager
import com.lorrelix.social.weibo.WeiboConversationFragment
import org.greenrobot.eventbus.EventBus

/**
 * The launcher: the home screen that HomeTab describes, a bar with a tab for each page that the
 * app holds, showing the page of the tab tapped.
 */
class MainActivity : AppCompatActivity() {
    /** The pages, in bar order: a Fragment or a View for each tab that has one. */
    private val pages = linkedMapOf<HomeTab, () -> Any>(
        HomeTab.FILM to { HomeFilmSearchView(this).apply { loadHotWordHints(this@MainActivity) } },
        HomeTab.MESSAGE to { WeiboConversationFragment.newInstance() },
        HomeTab.Profile to { ProfileFragment.newInstance() },
    )
    /**
     * Views are kept after they are first built because, unlike fragments, the fragment manager
     * cannot find them again.
     */
    private val views = mutableMapOf<HomeTab, View>()
    private lateinit var bar: LinearLayout
    private lateinit var content: FrameLayout
    var currentTab: HomeTab? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        bar = findViewById(R.id.home_tab_bar)!!
        content = findViewById(R.id.home_content)!!
        pages.keys.forEach { tab ->
            val item = layoutInflater.inflate(R.layout.item_home_tab, bar, false) as TextView
            item.text = tab.key
            // The tag lets select match bar items to tabs.
            item.tag = tab
            item.setOnClickListener { select(tab) }
            bar.addView(item)
        }
        // Starts the home socket before the first tab is shown.
        HomeSocketManager.start(this)
        // An unknown or missing tab key falls back to the first page.
        pages.keys.firstOrNull()?.let { select(HomeTab.of(intent.getStringExtra("tab") ?: it.key) ?: it) }
    }

    fun select(tab: HomeTab) {
        // A tab without a page is ignored and posts no event.
        val page = pages[tab] ?: return
        val isSame = tab == currentTab
        if (!isSame) {
            currentTab = tab
            val fm = supportFragmentManager
            val tx = fm.beginTransaction()
            // Hiding every fragment first leaves only the chosen one visible.
            fm.fragments.forEach { tx.hide(it) }
            content.removeAllViews()
            val shown = fm.findFragmentByTag(tab.key)
            if (shown != null) tx.show(shown) else {
                when (val made = views[tab] ?: page()) {
                    is Fragment -> tx.add(R.id.home_content_fragments, made, tab.key)
                    is View -> { views[tab] = made; content.addView(made) }
                }
            }
            // Commits at once so the page shows within this call, and allows state loss so the
            // switch still runs after state has been saved.
            tx.commitNowAllowingStateLoss()
            for (i in 0 until bar.childCount) {
                val item = bar.getChildAt(i) as TextView
                // Marks only the tapped tab's item as selected.
                item.isSelected = item.tag == tab
            }
        }
        EventBus.getDefault().post(HomeTabClickEvent(tab, isSame))
    }
}
