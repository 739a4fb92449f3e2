package android.live.animation

import android.animation.ObjectAnimator
import android.view.View

/**
 * Shows a view, fading it in over [duration] ms when asked to animate.
 */
class AnimatorHelper(private val view: View, private val duration: Long) {
    /** The view's alpha when it was last hidden. */
    var lastAlpha: Float = 1f
        private set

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

    /** Shows the view at [alpha] (the alpha it had when hidden, say). */
    fun show(anim: Boolean, alpha: Float) {
        show(anim)
        animator?.setFloatValues(0f, alpha)
        if (!anim) view.alpha = alpha
    }

    /** Fades the view out; its alpha is kept in [lastAlpha]. */
    fun hide() {
        cancel()
        lastAlpha = view.alpha
        view.alpha = 0f
        view.visibility = View.INVISIBLE
    }

    fun cancel() {
        animator?.cancel()
        animator = null
    }
}
