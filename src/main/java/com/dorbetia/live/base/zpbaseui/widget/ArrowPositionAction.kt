/*
 * Positions the parts of a guide dialog relative to a highlighted anchor rectangle. It first finds
 * the anchor's on-screen rect and returns without changing anything if there is none. It then
 * moves the outer content block below or above the anchor and points the mask hole at the anchor.
 * Next it shifts the arrow horizontally against either the parent or the anchor. Last, in a posted
 * task, it aligns the content horizontally against the parent or the arrow, using rects read at
 * that later time.
 */
package com.dorbetia.live.base.zpbaseui.widget

import android.graphics.BzRect
import android.view.View
import android.widget.ImageView
import com.dorbetia.live.base.databinding.DialogCommonGuideBinding
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.getGlobalVisibleBzRect
import com.dorbetia.live.base.zpbaseui.widget.CommonGuideDialog.ArrowConstraintSide
import com.dorbetia.live.base.zpbaseui.widget.CommonGuideDialog.Constraint
import com.dorbetia.live.base.zpbaseui.widget.CommonGuideDialog.ContentConstraintSide
import com.dorbetia.live.base.zpbaseui.widget.CommonGuideDialog.HorizontalConstraint
import com.dorbetia.sawa.base.extension.getGlobalVisibleRect
import com.dorbetia.sawa.base.extension.getMarginLayoutParams
import com.dorbetia.sawa.base.extension.getParentView
import com.dorbetia.sawa.base.extension.setBottomMargin

/**
 * 设置箭头的位置
 */
internal class ArrowPositionAction(
    private val builder: CommonGuideDialog.Builder,
    private val arrowView: ImageView,
    private val binding: DialogCommonGuideBinding,
    private val dialog: CommonGuideDialog,
) : () -> Unit {
    override fun invoke() {
        val highLight = builder.highLight
        val anchor = highLight.anchor
        // A live anchor view takes priority over a stored anchorRect; with neither, nothing is
        // laid out.
        val anchorRect: BzRect = anchor?.getGlobalVisibleBzRect()
            ?: highLight.anchorRect
            ?: return

        //parentRect作为left right方向的锚点
        val parentRect = (arrowView.getParentView() as View).getGlobalVisibleBzRect()
        //arrowRect用于水平居中
        val arrowRect = (arrowView as View).getGlobalVisibleBzRect()

        when (builder.constraint) {
            Constraint.TOP_TO_BOTTOM -> {
                // Adds the gap between the anchor bottom and the current on-screen top of the
                // outer block to its translation, so its top lands paddingVertical below the
                // anchor.
                binding.layoutContentOuter.translationY += anchorRect.bottom -
                        (binding.layoutContentOuter as View).getGlobalVisibleRect().top +
                        builder.highLight.paddingVertical
            }
            // The bottom margin is the outer block's bottom minus the anchor top plus padding. For
            // example, 2000 - 1200 + 20 gives 820.
            Constraint.BOTTOM_TO_TOP -> {
                (binding.layoutContentOuter as View).setBottomMargin(
                    (binding.layoutContentOuter as View).getGlobalVisibleRect().bottom -
                            anchorRect.top +
                            builder.highLight.paddingVertical
                )
            }
            else -> {
                //do nothing
            }
        }

        //【高亮遮罩】设置高亮区域的位置
        val highLight2 = builder.highLight
        // The mask hole follows the anchor rect, padded by the same paddings used for the content
        // gap.
        binding.maskView.setAnchor(anchorRect.rect)
        binding.maskView.setHolePadding(highLight2.paddingHorizontal, highLight2.paddingVertical)
        binding.maskView.requestLayout()

        //【箭头】
        //实际定位用的参考线
        val constraintLine = when (builder.arrow.constraintTo) {
            ArrowConstraintSide.PARENT -> {
                //约束到parent
                parentRect
            }
            ArrowConstraintSide.ANCHOR -> {
                //约束到anchor
                anchorRect
            }
        }
        // For START, translationX is the line's start minus the parent's start. An anchor at x 300
        // in a parent at x 0 shifts the arrow by 300, and marginStart then adds the configured
        // margin.
        val arrowMargin = builder.arrow.margin
        when (builder.arrow.constraint) {
            HorizontalConstraint.START -> {
                val translationX = constraintLine.start - parentRect.start
                arrowView.translationX = translationX
                arrowView.getMarginLayoutParams().marginStart = arrowMargin
                arrowView.layoutParams = arrowView.getMarginLayoutParams()
                LogManager.d(dialog.TAG) { "arrow marginStart: translationX=$translationX" }
            }
            HorizontalConstraint.END -> {
                val translationX = constraintLine.end - parentRect.end
                arrowView.translationX = translationX
                arrowView.getMarginLayoutParams().marginEnd = arrowMargin
                arrowView.layoutParams = arrowView.getMarginLayoutParams()
                LogManager.d(dialog.TAG) { "arrow marginEnd: translationX=$translationX" }
            }
            // Centering only applies for ANCHOR. It uses arrowRect, which was read before this
            // translation was set.
            HorizontalConstraint.CENTER_HORIZONTAL -> {
                when (builder.arrow.constraintTo) {
                    ArrowConstraintSide.ANCHOR -> {
                        //水平居中到target上
                        val translationX = anchorRect.centerX() - arrowRect.centerX()
                        arrowView.translationX = translationX
                    }
                    else -> {
                        //水平居中到parent，不添加translationX
                    }
                }
            }
            else -> {
                //do nothing
            }
        }
        // Content placement is deferred to a posted task, so the arrow and parent rects are read
        // again after the changes above instead of reusing the earlier values.
        dialog.post {
            val arrowRect = arrowView.getGlobalVisibleBzRect()
            val parentRect = binding.layoutContent.getParentView().getGlobalVisibleBzRect()
            val contentRect = binding.layoutContent.getGlobalVisibleBzRect()
            val constraintLine = when (builder.content.constraintTo) {
                ContentConstraintSide.PARENT -> {
                    //约束到parent
                    parentRect
                }
                ContentConstraintSide.ARROW -> {
                    //约束到arrow
                    arrowRect
                }
            }
            // For ARROW the margin is negated. With START and a margin of 16, the content starts
            // 16 px before the arrow's start, and with END it ends 16 px past the arrow's end.
            val margin = when(builder.content.constraintTo) {
                ContentConstraintSide.PARENT -> builder.content.margin
                ContentConstraintSide.ARROW -> -builder.content.margin
            }
            // START and END mirror the arrow logic above, moving layoutContent by the offset
            // between the chosen line and its parent.
            when (builder.content.constraint) {
                HorizontalConstraint.START -> {
                    val translationX = constraintLine.start - parentRect.start
                    binding.layoutContent.translationX = translationX
                    binding.layoutContent.getMarginLayoutParams().marginStart = margin
                    binding.layoutContent.layoutParams = binding.layoutContent.getMarginLayoutParams()
                    LogManager.d(dialog.TAG) { "content marginStart: translationX=$translationX" }
                }
                HorizontalConstraint.END -> {
                    val translationX = constraintLine.end - parentRect.end
                    binding.layoutContent.translationX = translationX
                    binding.layoutContent.getMarginLayoutParams().marginEnd = margin
                    binding.layoutContent.layoutParams = binding.layoutContent.getMarginLayoutParams()
                    LogManager.d(dialog.TAG) { "content marginEnd: translationX=$translationX" }
                }
                // When the content is attached to the arrow, their centres are matched. Centering
                // in the parent keeps the layout position unchanged.
                HorizontalConstraint.CENTER_HORIZONTAL -> {
                    when (builder.content.constraintTo) {
                        ContentConstraintSide.ARROW -> {
                            //水平居中到arrow上
                            val translationX = arrowRect.centerX() - contentRect.centerX()
                            binding.layoutContent.translationX = translationX
                            LogManager.d(dialog.TAG) { "content centerHorizontal: constraintTo arrow translationX=$translationX" }
                        }
                        else -> {
                            //水平居中到parent，不添加translationX
                        }
                    }
                }
                else -> {
                    //do nothing
                }
            }
        }
    }
}
