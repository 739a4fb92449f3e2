/*
 * Hosts a two-page pager, avatar frames first and noble second, and keeps the tab labels in step
 * with the page both ways. It also loads the user's avatar-frame list into LiveData held in the
 * companion. The pages are built from the launching intent's extras, so each page gets the same
 * arguments whenever the pager creates it again. refresh can be called from other classes, as the
 * store adapter does after a purchase or a wear, and requestingLiveData guards it so overlapping
 * calls start only one request.
 */
package com.dorbetia.live.honour.decoration

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dorbetia.honour.decoration.api.DecorationApi
import com.dorbetia.honour.decoration.bean.HeaddressItem
import com.dorbetia.honour.decoration.utils.DecorationMallActivityHelper
import com.dorbetia.live.R
import com.dorbetia.live.base.activity.RTLSupportActivity
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.utils.http.ServerException
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.honour.decoration.fragment.AvatarFrameFragment
import com.dorbetia.live.honour.decoration.fragment.NobleFragment
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The decoration mall: an avatar-frame tab ([AvatarFrameFragment]) and a noble tab ([NobleFragment]).
 * It keeps the avatar-frame list that its pages show and [refresh]es it from the server.
 * Extras: [KEY_TAB] (0 frames, 1 noble), [KEY_SELECT_ID], [KEY_LEVEL], [KEY_ROOM_ID], [KEY_FROM].
 */
class DecorationMallActivity : RTLSupportActivity() {
    private lateinit var pager: ViewPager2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_decoration_mall)
        val from = intent.getStringExtra(KEY_FROM).orEmpty()
        // Factories rather than fragments, so FragmentStateAdapter gets a new instance each time
        // it asks for a page.
        val pages = listOf<() -> Fragment>(
            { AvatarFrameFragment.newInstance(intent.getIntExtra(KEY_SELECT_ID, 0), from) },
            { NobleFragment.newInstance(intent.getIntExtra(KEY_ROOM_ID, 0), intent.getIntExtra(KEY_LEVEL, 0), true) },
        )
        val tabs = listOf<TextView>(findViewById(R.id.tv_tab_avatar), findViewById(R.id.tv_tab_noble))
        pager = findViewById(R.id.view_pager)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int) = pages[position]()
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Exactly one tab is marked selected: the one whose index equals the page now
                // shown.
                tabs.forEachIndexed { i, tab -> tab.isSelected = i == position }
            }
        })
        tabs.forEachIndexed { i, tab -> tab.setOnClickListener { pager.currentItem = i } }
        // Jumps without animation to the page named by KEY_TAB; a missing extra gives 0, the
        // avatar-frame page.
        pager.setCurrentItem(intent.getIntExtra(KEY_TAB, 0), false)
        // Any value from the helper switches to the noble page at index 1; the observer is bound
        // to this activity's lifecycle.
        DecorationMallActivityHelper.getToNobleTabLiveData().observe(this) { pager.currentItem = 1 }
        refresh()
    }

    companion object {
        const val KEY_TAB = "tab"
        const val KEY_SELECT_ID = "select_id"
        const val KEY_LEVEL = "level"
        const val KEY_ROOM_ID = "room_id"
        const val KEY_FROM = "from"

        /** The user's avatar frames, as last loaded. */
        val headdressListLiveData = MutableLiveData<List<HeaddressItem>>()

        /** Whether a load of [headdressListLiveData] is in flight. */
        val requestingLiveData = MutableLiveData(false)

        /** Loads the avatar frames again; a load already in flight is not repeated. */
        @JvmStatic
        fun refresh() {
            // The flag is set before the request and cleared on both success and error, so a
            // failed load does not block later refreshes.
            if (requestingLiveData.value == true) return
            requestingLiveData.value = true
            ZvodRetrofit.proxy2(DecorationApi::class.java).headdressList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    requestingLiveData.value = false
                    headdressListLiveData.value = it
                }, {
                    requestingLiveData.value = false
                    toast(if (it is ServerException) it.toastOrMessage else it.message)
                })
        }
    }
}
