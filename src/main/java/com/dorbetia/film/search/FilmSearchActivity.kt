/*
 * Runs the film search screen: a search toolbar above two overlaid panes, tips and results, whose
 * visibility follows viewModel.filmSearchView. Search and clear events from the toolbar go to the
 * view model, and searchKeyWord writes its value back into the toolbar text. The hint comes from
 * the "word" extra when one is passed; when it is absent or empty, a random entry of filmHotWords
 * is used once loaded. onCreate starts in the tips pane through switchSearchView(true).
 */
package com.dorbetia.film.search

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.dorbetia.film.databinding.ActivityFilmSearchBinding
import com.dorbetia.live.base.activity.RTLSupportActivity
import com.dorbetia.live.base.sa.SaCol
import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.live.base.zpbaseui.widget.SearchToolbar
import com.dorbetia.teledata.SaUtils
import com.blankj.utilcode.util.KeyboardUtils
import kotlin.LazyThreadSafetyMode

class FilmSearchActivity: RTLSupportActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityFilmSearchBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
    }

    private val viewModel: FilmSearchViewModel by viewModels()
    /**
     * An empty hintWord means the caller passed no hint, and the hot-words observer checks this
     * before choosing a random one.
     */
    private var hintWord = ""
    private val saFrom = "影视模块搜索"

    override fun isAutoSize() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        SaUtils.track(SaPage.SearchEntranceClick, SaData().putString(SaCol.FROM, saFrom))
        binding.searchBar.back().setOnClickListener {
            finish()
        }
        hintWord = intent?.getStringExtra("word") ?: ""
        binding.searchBar.setHint(hintWord)
        binding.searchBar.setOnSearchListener(object : SearchToolbar.OnSearchListener {
            override fun onSearch(keyword: String) {
                search(keyword)
            }

            override fun onClear() {
                clear()
            }
        })
        viewModel.filmSearchView.observe(this) {
            switchFragment(it)
        }
        viewModel.searchKeyWord.observe(this) {
            binding.searchBar.setText(it ?: "")
        }
        viewModel.filmHotWords.observe(this) {
            // Hot words replace the hint only when none was passed in, so a hint sent from the
            // home bar is kept.
            if (hintWord.isEmpty()) {
                updateHintWord()
            }
        }
        viewModel.switchSearchView(true)
    }

    private fun search(keyword: String) {
        KeyboardUtils.hideSoftInput(this)
        // An empty keyword behaves like clear and returns to the tips pane instead of searching.
        if (keyword == "") {
            clear()
            return
        }
        // The search is tagged as manual input and carries this screen's source label.
        viewModel.search(keyword, "手动输入", saFrom)
    }

    private fun clear() {
        // Clearing returns to tips and draws a new random hint, which replaces even a hint that
        // was passed in.
        viewModel.switchSearchView(true)
        updateHintWord()
    }

    private fun switchFragment(showTips: Boolean?) {
        // A null value is ignored; true shows the tips pane and false shows the results pane, and
        // INVISIBLE keeps both panes laid out.
        showTips?.let {
            binding.filmSearchTips.visibility = if (it) View.VISIBLE else View.INVISIBLE
            binding.filmSearchResult.visibility = if (it) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun updateHintWord() {
        // Nothing changes while the hot words are null or empty, so the previous hint stays.
        val hotWords = viewModel.filmHotWords.value ?: return
        if (hotWords.isEmpty()) return
        hintWord = hotWords.random()
        binding.searchBar.setHint(hintWord)
    }

}
