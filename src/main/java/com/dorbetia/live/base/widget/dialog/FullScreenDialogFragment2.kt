package com.dorbetia.live.base.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/**
 * A [FullScreenDialogFragment] that keeps its typed view binding in [binding].
 */
abstract class FullScreenDialogFragment2<VB : ViewBinding> : FullScreenDialogFragment() {
    private var _binding: VB? = null
    val binding: VB get() = _binding!!

    abstract override fun onViewBinding(inflater: LayoutInflater, container: ViewGroup): VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onViewBinding(inflater, container ?: FrameLayout(inflater.context)).also { _binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
