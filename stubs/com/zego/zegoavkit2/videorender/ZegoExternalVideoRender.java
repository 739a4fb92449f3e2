// Stand-in for the Zego AVKit SDK (not served by any registry): external render settings; frames
// are handed to the callback by whoever renders (no camera here).
package com.zego.zegoavkit2.videorender;

public class ZegoExternalVideoRender {
    private static VideoRenderType renderType = VideoRenderType.VIDEO_RENDER_TYPE_NONE;
    private static final boolean[] preview = new boolean[2];
    private static IZegoVideoRenderCallback callback;

    public static void setVideoRenderType(VideoRenderType type) { renderType = type; }

    public static VideoRenderType getVideoRenderType() { return renderType; }

    public static boolean enableVideoPreview(boolean enable, int channel) {
        preview[channel] = enable;
        return true;
    }

    public static void setVideoRenderCallback(IZegoVideoRenderCallback cb) { callback = cb; }

    public static IZegoVideoRenderCallback getVideoRenderCallback() { return callback; }
}
