/*
 * Builds the results pane in code as a scrolling column with a state line on top and one text row
 * per film. It shares the activity's FilmSearchViewModel and redraws the whole list whenever
 * searchResult changes. It reads searchError at that moment to choose the message.
 */
package com.dorbetia.film.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.dorbetia.film.R
import com.dorbetia.live.base.fragment.BaseFragment
import com.dorbetia.live.extension.getDp

/** The results pane of the film search: the films found for the keyword, or why there are none. */
class FilmSearchResultFragment : BaseFragment() {
    /**
     * Scoped to the activity, so the search screen's other parts and this pane share the same
     * keyword and results.
     */
    private val viewModel: FilmSearchViewModel by activityViewModels()
    private lateinit var list: LinearLayout
    private lateinit var state: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        // The state line and the list sit in one vertical column inside the ScrollView, because a
        // ScrollView holds only one child.
        state = TextView(ctx).apply { id = R.id.film_result_state; setPadding(16.getDp(), 16.getDp(), 16.getDp(), 16.getDp()) }
        list = LinearLayout(ctx).apply { id = R.id.film_result_list; orientation = LinearLayout.VERTICAL }
        return ScrollView(ctx).apply {
            addView(LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                addView(state)
                addView(list)
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties the observer to the view. A recreated view gets a
        // fresh observer, and the current result is replayed to it.
        viewModel.searchResult.observe(viewLifecycleOwner) { films ->
            list.removeAllViews()
            // On failure the view model sets searchError before the empty list, so the error is
            // already set when this runs.
            val error = viewModel.searchError.value
            // The state line shows only when there are no films: null while a search runs, or an
            // empty list.
            state.visibility = if (films.isNullOrEmpty()) View.VISIBLE else View.GONE
            // The order of these cases matters. Null means searching even if an old error is still
            // set. An error comes before "empty" because a failure also posts an empty list.
            state.text = when {
                films == null -> getString(R.string.film_searching)
                error != null -> getString(R.string.film_search_failed, error)
                films.isEmpty() -> getString(R.string.film_search_empty)
                else -> ""
            }
            films?.forEach { film ->
                list.addView(TextView(requireContext()).apply {
                    // A film without a description shows only its title; otherwise the description
                    // goes on a second line.
                    text = if (film.desc.isEmpty()) film.title else "${film.title}\n${film.desc}"
                    textSize = 15f
                    setPadding(16.getDp(), 12.getDp(), 16.getDp(), 12.getDp())
                })
            }
        }
    }
}
