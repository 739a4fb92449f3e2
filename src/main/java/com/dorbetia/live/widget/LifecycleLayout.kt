/*
 * Gives a FrameLayout its own LifecycleRegistry so that observers inside it follow window
 * attachment. The registry starts in CREATED, moves to RESUMED when the layout is attached, and
 * moves to DESTROYED when it is detached.
 */
package com.dorbetia.live.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A layout that is a lifecycle owner: started while attached to a window, destroyed when detached.
 */
open class LifecycleLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleOwner {
    private var registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.CREATED }

    override fun getLifecycle(): Lifecycle = registry

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Moving from CREATED to RESUMED makes the registry send ON_START and then ON_RESUME to
        // its observers.
        registry.currentState = Lifecycle.State.RESUMED
    }

    override fun onDetachedFromWindow() {
        // Observers receive the pending ON_PAUSE, ON_STOP and ON_DESTROY in turn before the view's
        // own detach runs.
        registry.currentState = Lifecycle.State.DESTROYED
        super.onDetachedFromWindow()
    }
}
