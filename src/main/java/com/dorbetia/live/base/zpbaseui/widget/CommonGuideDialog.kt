package com.dorbetia.live.base.zpbaseui.widget

import android.graphics.BzRect
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.dorbetia.live.R
import com.dorbetia.live.base.databinding.DialogCommonGuideBinding
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.widget.dialog.FullScreenDialogFragment2
import com.dorbetia.sawa.base.extension.getGlobalVisibleRect

/**
 * A guide over the screen: the screen is dimmed but for a hole over the highlighted spot, and a
 * text with an arrow points at it, placed as the [Builder] says ([ArrowPositionAction]). A tap
 * anywhere closes it.
 */
class CommonGuideDialog : FullScreenDialogFragment2<DialogCommonGuideBinding>() {
    val TAG = "CommonGuideDialog"
    private lateinit var builder: Builder
    private var noAnim = false

    enum class Constraint { TOP_TO_BOTTOM, BOTTOM_TO_TOP, NONE }

    enum class ArrowConstraintSide { PARENT, ANCHOR }

    enum class ContentConstraintSide { PARENT, ARROW }

    enum class HorizontalConstraint { START, END, CENTER_HORIZONTAL, NONE }

    /**
     * The spot: a view ([anchor]) or a rect given as [spot] or [bzRect]; the hole and the gap to
     * the content grow by the offsets.
     */
    class HighLight(
        val anchor: View? = null,
        spot: BzRect? = null,
        bzRect: BzRect? = null,
        xOffset: Int = 0,
        yOffset: Int = 0,
        val isCircle: Boolean = false,
    ) {
        val anchorRect: BzRect? = spot ?: bzRect
        val paddingHorizontal: Int = xOffset
        val paddingVertical: Int = yOffset
    }

    class Arrow(
        alignSide: ArrowConstraintSide = ArrowConstraintSide.PARENT,
        horizontalConstraint: HorizontalConstraint = HorizontalConstraint.CENTER_HORIZONTAL,
        val margin: Int = 0,
    ) {
        val constraintTo: ArrowConstraintSide = alignSide
        val constraint: HorizontalConstraint = horizontalConstraint
    }

    class Content(
        val text: CharSequence,
        val gravity: Int = Gravity.CENTER,
        alignSide: ContentConstraintSide? = null,
        horizontalConstraint: HorizontalConstraint = HorizontalConstraint.CENTER_HORIZONTAL,
        horizontalOffset: Int = 0,
        val verticalOffset: Int = 0,
        contentConstraintSide: ContentConstraintSide? = null,
    ) {
        val constraintTo: ContentConstraintSide = alignSide ?: contentConstraintSide ?: ContentConstraintSide.PARENT
        val constraint: HorizontalConstraint = horizontalConstraint
        val margin: Int = horizontalOffset
    }

    class Builder(
        val highLight: HighLight,
        val constraint: Constraint = Constraint.TOP_TO_BOTTOM,
        val arrow: Arrow = Arrow(),
        val content: Content,
    ) {
        fun build(): CommonGuideDialog = CommonGuideDialog().also { it.builder = this }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!::builder.isInitialized) dismissAllowingStateLoss()
        setFloating(false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (noAnim) setWindowAnimations(0)
        }
    }

    override fun onViewBinding(inflater: LayoutInflater, container: ViewGroup): DialogCommonGuideBinding =
        DialogCommonGuideBinding.inflate(inflater, container, false)

    override fun initView() {
        if (!::builder.isInitialized) return
        binding.maskView.isCircle = builder.highLight.isCircle
        binding.tvContent.text = builder.content.text
        binding.tvContent.gravity = builder.content.gravity
        binding.layoutContent.layoutParams = (binding.layoutContent.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = builder.content.verticalOffset
        }
        if (builder.constraint == Constraint.BOTTOM_TO_TOP) {
            // The content stands above the spot, the arrow under the text, pointing down.
            (binding.layoutContentOuter.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
            binding.layoutContentOuter.removeView(binding.ivArrow)
            binding.layoutContentOuter.addView(binding.ivArrow)
            binding.ivArrow.rotation = 180f
        }
        binding.layoutContent.addOnLayoutChangeListener { v, left, _, right, _, _, _, _, _ ->
            val rect = v.getGlobalVisibleRect()
            val parentRect = (v.parent as View).getGlobalVisibleRect()
            LogManager.d(TAG, LayoutChangeLog(left, right, v, rect, parentRect))
        }
        binding.root.post {
            if (isAdded) {
                ArrowPositionAction(builder, binding.ivArrow, binding, this)()
                post(RequestLayoutAction(binding.layoutContentOuter))
            }
        }
    }

    override fun bindListener() {
        binding.root.setOnClickListener { dismissAllowingStateLoss() }
    }

    /** Runs [action] on the dialog's view queue, after its pending layout. */
    fun post(action: () -> Unit) {
        view?.post { if (isAdded) action() }
    }

    fun setNoAnim(noAnim: Boolean) {
        this.noAnim = noAnim
    }

    fun show(fragment: Fragment) {
        show(fragment.childFragmentManager, TAG)
    }

    /** The spot's rect on the screen, for a check of where the hole is. */
    fun anchorRect(): Rect? = builder.highLight.anchorRect?.rect
}
