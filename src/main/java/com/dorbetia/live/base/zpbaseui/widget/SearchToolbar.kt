/*
 * Builds a search bar in code: a back label, a rounded field holding a single-line input and a
 * clear label, and a search label. The keyboard's search action and a tap on the search label both
 * go to search(), which sends the trimmed text to the single listener. Clear empties the input,
 * then calls onClear. Events that happen with no listener set are dropped, and back gets no click
 * here: callers attach one through back().
 */
package com.dorbetia.live.base.zpbaseui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dorbetia.live.R
import com.dorbetia.live.extension.getDp

/** A search screen's top bar: back, the keyword field with a clear button, and search. */
class SearchToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * onSearch can receive an empty string, because the text is trimmed but not checked.
     */
    interface OnSearchListener {
        fun onSearch(keyword: String)
        fun onClear()
    }

    private var listener: OnSearchListener? = null
    private val backView = TextView(context).apply {
        text = "‹"
        textSize = 24f
        gravity = Gravity.CENTER
        contentDescription = context.getString(R.string.film_search_back)
    }
    private val input = EditText(context).apply {
        id = R.id.search_toolbar_input
        maxLines = 1
        isSingleLine = true
        textSize = 14f
        background = null
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        // Returning true consumes the search action, and any other action falls through to the
        // default handling.
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else false
        }
    }
    private val clearView = TextView(context).apply {
        id = R.id.search_toolbar_clear
        text = "×"
        textSize = 18f
        gravity = Gravity.CENTER
        contentDescription = context.getString(R.string.film_search_clear)
        // The input is already empty when onClear runs.
        setOnClickListener {
            input.setText("")
            listener?.onClear()
        }
    }
    private val searchView = TextView(context).apply {
        id = R.id.search_toolbar_search
        text = context.getString(R.string.film_search_button)
        textSize = 14f
        gravity = Gravity.CENTER
        setTextColor(context.getColor(R.color.film_search_action))
        setOnClickListener { search() }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(backView, LayoutParams(44.getDp(), LayoutParams.MATCH_PARENT))
        val field = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // The rounded background is on the inner row, so it wraps both the input and clear.
            SearchUtils.changeBackground(this)
            setPadding(12.getDp(), 0, 4.getDp(), 0)
            addView(input, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            addView(clearView, LayoutParams(32.getDp(), LayoutParams.MATCH_PARENT))
        }
        // The field is 36dp tall and weighted to fill the width between back and search.
        addView(field, LayoutParams(0, 36.getDp(), 1f))
        addView(searchView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            marginStart = 12.getDp(); marginEnd = 12.getDp()
        })
    }

    fun back(): View = backView

    fun setHint(hint: CharSequence?) {
        input.hint = hint
    }

    fun setText(text: CharSequence) {
        input.setText(text)
        // Moves the cursor to the end, for example to 3 after "cat".
        input.setSelection(input.text.length)
    }

    fun setOnSearchListener(listener: OnSearchListener?) {
        this.listener = listener
    }

    private fun search() {
        // "  tea  " is sent as "tea".
        listener?.onSearch(input.text.toString().trim())
    }
}
