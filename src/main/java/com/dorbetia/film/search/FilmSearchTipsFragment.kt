/*
 * Shows the film search tips screen: a row of hot-word tags and a row of search-history tags. Both
 * rows are fed from the activity-scoped FilmSearchViewModel, so they share state with the rest of
 * the search activity. Once the view exists, labels and tag spacing are set, both LiveData streams
 * are observed, and only then are hot words requested. Each list update rebuilds its flexbox of
 * TagView chips, and tapping a chip asks the view model to search that word.
 */
package com.dorbetia.film.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.dorbetia.android.drawable.Drawables
import com.dorbetia.film.R
import com.dorbetia.film.databinding.FragmentFilmSearchTipsBinding
import com.dorbetia.live.base.ext.FragmentViewBindingDelegate
import com.dorbetia.live.base.fragment.BaseFragment
import com.dorbetia.live.extension.getDp
import com.dorbetia.live.widget.search.TagView
import com.google.android.flexbox.FlexboxLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class FilmSearchTipsFragment : BaseFragment() {
    private val binding by FragmentViewBindingDelegate<FragmentFilmSearchTipsBinding>(this) {
        FragmentFilmSearchTipsBinding.inflate(layoutInflater)
    }
    private val viewModel: FilmSearchViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observe()
        viewModel.loadHotWords()
    }

    private fun initViews() = binding.apply {
        titleHistory.tvTitle.text = getString(R.string.live_search_history)
        titleHistory.layoutLeft.visibility = View.VISIBLE
        // The left area of the history title acts as the clear-history button, and its subtitle
        // text is set below.
        titleHistory.layoutLeft.setOnClickListener { view ->
            viewModel.clearHistory()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        titleHistory.tvSubtitle.text = getString(R.string.live_search_clear_history)
        titleHotWords.tvTitle.text = getString(R.string.live_search_hot_words)

        // Transparent 8x8 shapes are set as dividers to give spacing between tags.
        tagsHistory.setDividerDrawable(
            Drawables.shape(Drawables.Shape.RECT)
                .size(8, 8)
                .solid(R.color.transparent)
                .create()
        )
        tagsHotWords.setDividerDrawable(
            Drawables.shape(Drawables.Shape.RECT)
                .size(8, 8)
                .solid(R.color.transparent)
                .create()
        )
    }

    private fun observe() {
        viewModel.filmHotWords.observe(viewLifecycleOwner) { hotWords ->
            val empty = hotWords.isNullOrEmpty()
            binding.titleHotWords.root.visibility = if (!empty) View.VISIBLE else View.GONE
            binding.tagsHotWords.visibility = if (!empty) View.VISIBLE else View.GONE
            if (hotWords != null && !empty) {
                updateTags(hotWords, binding.tagsHotWords, "搜索热词")
            }
        }
        // The lambda parameter is named hotWords, but it carries the search history list.
        viewModel.filmSearchHistory.observe(viewLifecycleOwner) { hotWords ->
            val empty = hotWords.isNullOrEmpty()
            binding.titleHistory.root.visibility = if (!empty) View.VISIBLE else View.GONE
            binding.tagsHistory.visibility = if (!empty) View.VISIBLE else View.GONE
            if (hotWords != null && !empty) {
                updateTags(hotWords, binding.tagsHistory, "搜索历史")
            }
        }
    }

    private fun updateTags(tags: List<String>, layout: FlexboxLayout, keywordType: String) {
        // Returns without touching the tags if the fragment is no longer attached to a context.
        val context = context ?: return
        // Clears old chips first, so each emission replaces the row instead of appending to it.
        // For example, a 3-item history arriving after a 5-item one leaves 3 tags.
        layout.removeAllViews()
        for (word in tags) {
            layout.addView(
                TagView(context).apply {
                    textView.text = word
                    setOnClickListener { view ->
                        viewModel.search(word, keywordType, "影视模块搜索")
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                },
                FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 32.getDp())
            )
        }
    }

}
