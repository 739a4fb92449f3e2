// Stand-in for the Zego AVKit SDK (not served by any registry): render types.
package com.zego.zegoavkit2.videorender;

public enum VideoRenderType {
    VIDEO_RENDER_TYPE_NONE, VIDEO_RENDER_TYPE_RGB, VIDEO_RENDER_TYPE_EXTERNAL_INTERNAL_RGB
}
