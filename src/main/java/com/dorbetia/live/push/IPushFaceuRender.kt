/*
 * Declares the one accessor through which a push component exposes its FURenderer.
 */
package com.dorbetia.live.push

import com.dorbetia.live.push.faceunity.FURenderer

interface IPushFaceuRender {
    fun getFuRender(): FURenderer
}
