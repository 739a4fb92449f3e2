/*
 * Wraps a requestLayout call on one view as a reusable action.
 */
package com.dorbetia.live.base.zpbaseui.widget

import android.view.View

internal class RequestLayoutAction(
    private val v: View,
) : () -> Unit {
    override fun invoke() {
        v.requestLayout()
    }
}
