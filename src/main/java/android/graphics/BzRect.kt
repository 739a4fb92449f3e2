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

    /** Shrinks the rect by [dx] on the left and right and by [dy] on the top and bottom. */
    fun inset(dx: Int, dy: Int) = rect.inset(dx, dy)

    override fun toString(): String = "BzRect($rect, rtl=$isRtl)"
}
