/*
 * Builds, only when invoked, a debug line with layoutContent's reported left and right edges, the
 * view width, and the edges of its rect and its parent rect.
 */
package com.dorbetia.live.base.zpbaseui.widget

import android.graphics.Rect
import android.view.View

internal class LayoutChangeLog(
    private val left: Int,
    private val right: Int,
    private val v: View,
    private val rect: Rect,
    private val parentRect: Rect,
) : () -> String {
    override fun invoke(): String {
        return "layoutContent.onLayoutChange: left=$left, right=$right, v.width=${v.width}; rect.left=${rect.left}, rect.right=${rect.right}, rect.width=${rect.width()}; parentRect=${parentRect.left}|${parentRect.right}"
    }
}
