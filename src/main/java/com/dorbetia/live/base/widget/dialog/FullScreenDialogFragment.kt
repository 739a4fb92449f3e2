package com.dorbetia.live.base.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentActivity
import android.app.Dialog
import com.dorbetia.live.base.utils.getActivity
import com.dorbetia.live.base.zpbaseui.widget.NavigationBar
import com.dorbetia.live.base.widget.OutsideClickDialog
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ActivityUtils

/**
 * Base of the app's dialogs: a DialogFragment without a title whose view comes from
 * [onViewBinding] (or an overridden onCreateView), then [initView], [bindListener] and [observe]
 * run. A non-floating dialog spans the screen width; [setGravity] places it.
 */
abstract class FullScreenDialogFragment : DialogFragment() {
    private var floating = true
    private var gravity = Gravity.CENTER
    private var onDismissListener: (() -> Unit)? = null
    private var outsideClickListener: (() -> Unit)? = null

    /** The binding that [onViewBinding] gave. */
    var mBinding: ViewBinding? = null

    var isCanceledOnTouchOutside: Boolean = true
        @JvmName("updateCanceledOnTouchOutside")
        set(value) {
            field = value
            dialog?.setCanceledOnTouchOutside(value)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    open fun onViewBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        error("${javaClass.name} gives its view by onCreateView")

    /** The title bar that [setTitle] puts on top of a vertical LinearLayout root, if any. */
    var zPNavigationBar: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onViewBinding(inflater, container ?: FrameLayout(inflater.context)).also { mBinding = it }.root

    /** A touch outside the dialog goes to the outside-click listener when one is set. */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        OutsideClickDialog(requireContext(), theme).apply {
            setOnOutsideClickListener { outsideClickListener?.let { it(); true } ?: false }
        }

    /** Hands a touch outside the dialog to [listener] instead of closing the dialog. */
    fun setOnOutsideClickListener(listener: () -> Unit) {
        outsideClickListener = listener
    }

    fun setTitle(@StringRes title: Int) {
        val root = view as? LinearLayout ?: return
        val bar = zPNavigationBar ?: TextView(root.context).apply {
            gravity = Gravity.CENTER
            textSize = 16f
            setTextColor(Color.parseColor("#FF25252F"))
            minHeight = (48 * resources.displayMetrics.density).toInt()
            root.addView(this, 0)
            zPNavigationBar = this
        }
        bar.setText(title)
    }

    /** The title bar of a dialog whose layout has one (id zp_navigation_bar); its start icon closes the dialog. */
    val zpNavigationBar: NavigationBar?
        get() = view?.findViewById(com.dorbetia.live.R.id.zp_navigation_bar)

    fun setTitle(title: CharSequence) {
        zpNavigationBar?.title(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        zpNavigationBar?.startIcon { dismissAllowingStateLoss() }
        initView()
        bindListener()
        observe()
    }

    abstract fun initView()

    abstract fun bindListener()

    open fun observe() {}

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val width = if (floating) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(gravity)
        }
    }

    fun setFloating(floating: Boolean) {
        this.floating = floating
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
        dialog?.window?.setGravity(gravity)
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        isCanceledOnTouchOutside = cancel
    }

    @Suppress("UNUSED_PARAMETER")
    fun setNavBarColor(drawDark: Boolean, color: Int) {
        dialog?.window?.navigationBarColor = color
    }

    fun setOnDismissListener(listener: (() -> Unit)?) {
        onDismissListener = listener
    }

    /** Shows the dialog over [context]'s activity, or over the top activity. */
    fun show(context: Context) {
        val activity = context as? FragmentActivity ?: ActivityUtils.getTopActivity() as FragmentActivity
        show(activity.supportFragmentManager, javaClass.simpleName)
    }

    /** Shows the dialog over [context]'s activity under [tag]. */
    fun show(context: Context, tag: String?) {
        val activity = context.getActivity() ?: return
        showAllowingStateLoss(activity.supportFragmentManager, tag)
    }

    /** Shows the dialog even after the host saved its state. */
    fun showAllowingStateLoss(manager: FragmentManager?, tag: String?) {
        manager ?: return
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }
}
