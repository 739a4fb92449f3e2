/*
 * Animates the red packet image in two stages that one AnimatorSet plays in sequence: first it
 * rocks in rotation, then it shrinks while sliding sideways and upward. When the set ends, the
 * view is hidden, its transforms are reset and updateRedpaperView runs. The sideways target comes
 * from the room's party state, layout direction and the view's margins, and the upward target
 * depends on the lottery container's translationY.
 */
package com.dorbetia.live.fragment.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.CycleInterpolator
import androidx.core.view.MarginLayoutParamsCompat
import com.dorbetia.live.base.utils.layoutdirection.GlobalDirectionUtil
import com.dorbetia.live.dao.RoomStatusDAO
import com.dorbetia.live.databinding.FragmentLiveDetailBinding
import com.dorbetia.live.extension.getDpf
import kotlin.ranges.coerceAtLeast

class RedPacketAnimHelper(
    val roomId: Int,
    var binding: FragmentLiveDetailBinding,
    val updateRedpaperView: () -> Unit
) {
    companion object {
        const val TAG = "RedPacketAnimHelper"
    }

    fun startRedPacketEnterAnim() {
        // Every listener captures the binding current when the animation starts, even if the
        // property is reassigned later.
        val binding = binding
        // Takes the larger of the measured width and the layout width, so a view not yet measured
        // (width 0) still gets a pivot.
        val animWidth =
            binding.ivRedpaperAnim.width.coerceAtLeast(binding.ivRedpaperAnim.layoutParams.width)
        //注意点1，要先设置旋转属性，然后位移和缩放属性后执行
        val shakeObjectAnimator = ObjectAnimator.ofFloat(binding.ivRedpaperAnim, "rotation", 0f, 30f).apply {
            // Both pivot coordinates use the width, which puts the pivot at the centre only for a
            // square view.
            binding.ivRedpaperAnim.pivotX = animWidth.toFloat() / 2
            binding.ivRedpaperAnim.pivotY = animWidth.toFloat() / 2
            // With CycleInterpolator(4f), rotation swings between -30 and 30 degrees four times
            // over 1000 ms and ends at 0.
            interpolator = CycleInterpolator(4f)
            duration = 1000
        }
        val moveAndScaleAnimatorSet = AnimatorSet().apply {
            val moveAndScaleListener = ValueAnimator.AnimatorUpdateListener {
                binding.ivRedpaperAnim.scaleX = it.animatedValue as Float
                binding.ivRedpaperAnim.scaleY = it.animatedValue as Float
            }
            val scaleAnimator = ValueAnimator.ofFloat(1f, 0.6f).apply {
                addUpdateListener(moveAndScaleListener)
            }
            // In a party room it moves toward its start side by its start margin, otherwise toward
            // its end side by its end margin, and the flag flips the sign for RTL; e.g. LTR, not
            // partying, marginEnd 24 px gives translationX 0 to 24.
            val xBaseAnimator = if (RoomStatusDAO.getInstance(roomId).liveRoomParty.isPartying()) {
                val flag = if (GlobalDirectionUtil.isRtl()) 1 else -1
                ValueAnimator.ofFloat(
                    0f,
                    1f * flag * ((binding.ivRedpaperAnim.layoutParams as? ViewGroup.MarginLayoutParams)
                        ?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0)
                )
            } else {
                val flag = if (GlobalDirectionUtil.isRtl()) -1 else 1
                ValueAnimator.ofFloat(
                    0f,
                    1f * flag * ((binding.ivRedpaperAnim.layoutParams as? ViewGroup.MarginLayoutParams)
                        ?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0)
                )
            }
            val xAnimator = xBaseAnimator.apply {
                addUpdateListener {
                    binding.ivRedpaperAnim.translationX = it.animatedValue as Float
                }
            }
            val yAnimator =
                ValueAnimator.ofFloat(0f, -50.getDpf() + binding.clLotteryContainer.translationY).apply {
                    addUpdateListener {
                        binding.ivRedpaperAnim.translationY = it.animatedValue as Float
                    }
                }
            xAnimator.interpolator = AccelerateInterpolator()
            yAnimator.interpolator = AccelerateInterpolator()
            // Duration set on the AnimatorSet applies to all three children, so they run 300 ms
            // together.
            duration = 300
            playTogether(scaleAnimator, xAnimator, yAnimator)
        }
        val animSet = AnimatorSet()
        animSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // 动画结束后复位红包视图并刷新
                binding.ivRedpaperAnim.visibility = View.GONE
                binding.ivRedpaperAnim.rotation = 0f
                binding.ivRedpaperAnim.scaleX = 1f
                binding.ivRedpaperAnim.scaleY = 1f
                binding.ivRedpaperAnim.translationX = 0f
                binding.ivRedpaperAnim.translationY = 0f
                updateRedpaperView()
            }
        })
        // The move and scale stage starts only after the 1000 ms shake ends, about 1300 ms in
        // total.
        animSet.playSequentially(shakeObjectAnimator, moveAndScaleAnimatorSet)
        animSet.start()
    }
}
