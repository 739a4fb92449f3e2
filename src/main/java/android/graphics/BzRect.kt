package android.graphics

/**
 * A rect with layout-direction sides: [start] and [end] are left and right, or right and left
 * when [isRtl].
 */
class BzRect(val rect: Rect, val isRtl: Boolean = false) {
    val top: Float get() = rect.top.toFloat()
    val bottom: Float get() = rect.bottom.toFloat()
    val start: Float get() = (if (isRtl) rect.right else rect.left).toFloat()
    val end: Float get() = (if (isRtl) rect.left else rect.right).toFloat()

    fun centerX(): Float = rect.exactCenterX()

    override fun toString(): String = "BzRect($rect, rtl=$isRtl)"
}
