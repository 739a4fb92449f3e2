// Stand-in for SVGAPlayer's animation callback (the SVGA player is not served).
package com.opensource.svgaplayer

interface SVGACallback {
    fun onFinished() {}
    fun onPause() {}
    fun onRepeat() {}
    fun onStep(frame: Int, percentage: Double) {}
}
