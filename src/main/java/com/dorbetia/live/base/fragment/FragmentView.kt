package com.dorbetia.live.base.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry

/**
 * A fragment used as a view: a dialog or a layout without a fragment manager creates it with a
 * context, takes its view from [createView] and ends it with [destroy]; it is its own lifecycle
 * owner meanwhile.
 */
@SuppressLint("ValidFragment")
abstract class FragmentView(private val hostContext: Context) : Fragment() {
    private val registry = LifecycleRegistry(this)
    private var createdView: View? = null

    override fun getLifecycle(): Lifecycle = registry

    override fun getContext(): Context = hostContext

    /** No fragment manager runs this part, so there are no child fragments to create. */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
    }

    /** Creates (once) and returns this part's view for [parent]. */
    fun createView(parent: ViewGroup): View {
        createdView?.let { return it }
        onCreate(null)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        val view = onCreateView(LayoutInflater.from(hostContext), parent, null)!!
        createdView = view
        onViewCreated(view, null)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        return view
    }

    override fun getView(): View? = createdView

    fun destroy() {
        if (createdView == null) return
        onDestroyView()
        createdView = null
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }
}
