package com.dorbetia.live.base.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * A sheet at the bottom of the screen, full width and dialogHeight() high; its view comes from
 * onViewBinding.
 */
abstract class BaseBottomDialogFragment : BaseDialogFragment() {
    var mBinding: ViewBinding? = null
    private val handler = Handler(Looper.getMainLooper())
    private var height = ViewGroup.LayoutParams.WRAP_CONTENT

    /** The view's binding; a sheet that builds its view in onCreateView needs none. */
    open fun onViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        error("${javaClass.name} gives its view by onCreateView")

    open fun dialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /** Whether the view's binding is a data binding (its variables are bound before the first frame). */
    open fun useDataBinding(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = onViewBinding(inflater, container)
        mBinding = binding
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT) height = dialogHeight()
        applyHeight()
    }

    /** Changes the sheet's height. */
    fun changeDialogHeight(height: Int) {
        this.height = height
        applyHeight()
    }

    private fun applyHeight() {
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
    }

    fun post(block: () -> Unit) {
        handler.post { if (view != null) block() }
    }

    fun postDelayed(block: () -> Unit, delay: Long) {
        handler.postDelayed({ if (view != null) block() }, delay)
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
