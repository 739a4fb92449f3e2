package com.dorbetia.live.base.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager

/**
 * The app's dialog base: the view comes from getLayoutResId() (or an overridden onCreateView),
 * then initView, bindListener and observe run in that order.
 */
open class BaseDialogFragment : AppCompatDialogFragment() {
    open fun getLayoutResId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val res = getLayoutResId()
        return if (res != 0) inflater.inflate(res, container, false) else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindListener()
        observe()
    }

    open fun initView() {}
    open fun bindListener() {}
    open fun observe() {}

    /** Shows the dialog even after the host saved its state. */
    open fun showAllowingStateLoss(manager: FragmentManager?, tag: String?) {
        manager ?: return
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
