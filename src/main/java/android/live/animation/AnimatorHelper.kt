package android.live.animation

import android.animation.ObjectAnimator
import android.view.View

/**
 * Shows a view, fading it in over [duration] ms when asked to animate.
 */
class AnimatorHelper(private val view: View, private val duration: Long) {
    private var animator: ObjectAnimator? = null

    fun show(anim: Boolean) {
        cancel()
        view.visibility = View.VISIBLE
        if (anim) {
            animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(duration).also { it.start() }
        } else {
            view.alpha = 1f
        }
    }

    fun cancel() {
        animator?.cancel()
        animator = null
    }
}
