// Stand-in for the SVGA player's no-op callback (the SVGA player is not served).
package com.opensource.svgaplayer

open class SimpleSVGACallback : SVGACallback
