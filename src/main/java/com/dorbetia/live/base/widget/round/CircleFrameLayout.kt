/*
 * Clips the children of this FrameLayout to a circle by drawing them into an offscreen layer and
 * then erasing the four corner regions outside the inscribed oval. onMeasure first forces a square
 * size, and onSizeChanged then derives the radius and rebuilds the four corner paths. dispatchDraw
 * reads those paths on every frame, so they must be built before the first draw.
 */
package com.dorbetia.live.base.widget.round

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

class CircleFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Uses DST_OUT, so wherever a path is filled the pixels already in the layer are cleared and
     * not painted white; the colour only supplies full alpha.
     */
    private val roundPaint: Paint = Paint()
    /**
     * Has no xfermode, so on restore the layer is composited onto the canvas normally.
     */
    private val imagePaint: Paint = Paint()
    /**
     * Half the view width plus a quarter pixel; the corner squares span 0 to 2*radius, slightly
     * past both edges.
     */
    private var radius = 0f
    /**
     * Each corner path is replaced by a fresh Path on every size change, so old geometry never
     * accumulates.
     */
    private var leftTopPath: Path = Path()
    private var rightTopPath: Path = Path()
    private var leftBottomPath: Path = Path()
    private var rightBottomPath: Path = Path()

    init {
        roundPaint.color = 0xFFFFFFFF.toInt()
        roundPaint.isAntiAlias = true
        roundPaint.style = Paint.Style.FILL
        roundPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        imagePaint.xfermode = null
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The offscreen layer limits the DST_OUT erase to what the children drew here; without it,
        // the corners would also punch through whatever lies behind this view.
        canvas.saveLayer(
            RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()),
            imagePaint,
            Canvas.ALL_SAVE_FLAG
        )
        super.dispatchDraw(canvas)
        // Must come after super.dispatchDraw, since DST_OUT only removes pixels that are already
        // in the layer.
        drawPath(canvas)
        canvas.restore()
    }

    private fun drawPath(canvas: Canvas) {
        canvas.drawPath(leftTopPath, roundPaint)
        canvas.drawPath(rightTopPath, roundPaint)
        canvas.drawPath(leftBottomPath, roundPaint)
        canvas.drawPath(rightBottomPath, roundPaint)
    }

    /**
     * Traces the corner square from the left edge at radius height, up to the top-left corner and
     * across to radius, then joins the oval arc and closes, which leaves only the area outside the
     * circle.
     */
    private fun makeLeftTopPath() {
        leftTopPath = Path()
        //左上角圆弧
        leftTopPath.moveTo(-.5f, radius) //移动点到View的左边中心
        leftTopPath.lineTo(-.5f, -.5f) //移动点到View的左上角
        leftTopPath.lineTo(radius, -.5f) //移动点到View的顶部中心
        // Starts at -90 degrees (the oval's top centre) and sweeps -90 to 180 degrees (its left
        // centre); because arcTo does not force a move, a line joins the current point to the arc
        // start.
        leftTopPath.arcTo(
            RectF(
                0f,
                0f, width.toFloat(), height.toFloat()
            ), -90f, -90f
        )
        //close操作是把当前的点和起始点链接起来，然后关闭形成一闭环。
        leftTopPath.close()
    }

    /**
     * Same shape mirrored: runs from the top centre to the top-right corner and down to the right
     * centre, then arcs from 0 degrees back to -90 degrees.
     */
    private fun makeRightTopPath() {
        rightTopPath = Path()
        // 右上角圆弧
        rightTopPath.moveTo(radius, -.5f) //移动点到View的顶部中心
        rightTopPath.lineTo(radius * 2, -.5f) //移动点到View的右上角
        rightTopPath.lineTo(radius * 2, radius) //移动点到View的右边中心
        rightTopPath.arcTo(
            RectF(
                0f,
                0f, width.toFloat(), height.toFloat()
            ), 0f, -90f
        ) //指定起始角度和移动的角度
        rightTopPath.close()
    }

    /**
     * Runs from the left centre down to the bottom-left corner and across to the bottom centre,
     * then arcs from 90 degrees to 180 degrees.
     */
    private fun makeLeftBottomPath() {
        // 左下角圆弧
        leftBottomPath = Path()
        leftBottomPath.moveTo(-.5f, radius) //移动点到View的左边中心
        leftBottomPath.lineTo(-.5f, radius * 2) //移动点到View的左下角
        leftBottomPath.lineTo(radius, radius * 2) //移动点到View的底部中心
        leftBottomPath.arcTo(
            RectF(
                0f,
                0f, width.toFloat(), height.toFloat()
            ), 90f, 90f
        ) //指定起始角度和移动的角度
        leftBottomPath.close()
    }

    /**
     * Runs from the bottom centre across to the bottom-right corner and up to the right centre,
     * then arcs from 0 degrees to 90 degrees.
     */
    private fun makeRightBottomPath() {
        // 右下角圆弧
        rightBottomPath = Path()
        rightBottomPath.moveTo(radius, radius * 2)
        rightBottomPath.lineTo(radius * 2, radius * 2)
        rightBottomPath.lineTo(radius * 2, radius)
        rightBottomPath.arcTo(
            RectF(
                0f,
                0f, width.toFloat(), height.toFloat()
            ), 0f, 90f
        ) //指定起始角度和移动的角度
        rightBottomPath.close()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The radius comes from the width only, and onMeasure keeps the view square. For example,
        // w = 200 gives radius 100.25, so the corner squares reach from -0.5 to 200.5.
        radius = (w + 0.5f) / 2f
        makeLeftTopPath()
        makeRightTopPath()
        makeLeftBottomPath()
        makeRightBottomPath()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the larger side, so a 120 by 80 measurement becomes 120 by 120.
        val size = Math.max(measuredWidth, measuredHeight)
        setMeasuredDimension(size, size)
    }
}
