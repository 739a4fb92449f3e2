package com.dorbetia.live.base.zpbaseui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A container that shows its content, or over it a state page (an empty page with a title, a
 * text and a button).
 */
class CommonStateLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    sealed class State {
        object ContentState : State()

        /** No network: the same look as no content, with the offline text. */
        class NoNetworkState(val content: String = "No network, check the connection") : State()

        /** No content: [content] and, unless empty, a [confirm] button; [cancel] is kept for the caller. */
        class NoContentState(
            val content: String = "",
            val confirm: String = "",
            val cancel: Boolean = false,
            val title: String = "",
        ) : State()
    }

    private var current: State = State.ContentState

    /** The state shown; setting it is [setState]. */
    var state: State
        get() = current
        @JvmName("assignState") set(value) = setState(value)
    private var onButtonClick: (() -> Unit)? = null
    private val titleView = TextView(context).apply { textSize = 16f; setTextColor(Color.parseColor("#FF25252F")); gravity = Gravity.CENTER }
    private val contentView = TextView(context).apply { textSize = 13f; setTextColor(Color.parseColor("#FF848993")); gravity = Gravity.CENTER }
    private val buttonView = TextView(context).apply {
        textSize = 14f
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#FF7B61FF"))
        val pad = (10 * resources.displayMetrics.density).toInt()
        setPadding(pad * 2, pad, pad * 2, pad)
        setOnClickListener { onButtonClick?.invoke() }
    }
    private val statePage = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.WHITE)
        isClickable = true
        visibility = View.GONE
        addView(titleView)
        addView(contentView)
        addView(buttonView)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        addView(statePage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setState(state: State) {
        current = state
        if (statePage.parent == null) addView(statePage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        when (state) {
            State.ContentState -> statePage.visibility = View.GONE
            is State.NoContentState -> {
                titleView.text = state.title
                contentView.text = state.content
                buttonView.text = state.confirm
                buttonView.visibility = if (state.confirm.isEmpty()) View.GONE else View.VISIBLE
                statePage.visibility = View.VISIBLE
                statePage.bringToFront()
            }
            is State.NoNetworkState -> {
                setState(State.NoContentState(content = state.content))
                current = state
            }
        }
    }

    fun setOnButtonClick(onClick: () -> Unit) {
        onButtonClick = onClick
    }
}
