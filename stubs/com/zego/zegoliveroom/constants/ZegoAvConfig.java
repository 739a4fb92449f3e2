// Stand-in for the Zego LiveRoom SDK (not served by any registry): audio/video config presets 0..5.
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {
    public static final int[] VIDEO_BITRATES = {250000, 300000, 480000, 600000, 1000000, 1500000};
    private static final int[][] RESOLUTIONS = {{240, 320}, {288, 352}, {360, 640}, {540, 960}, {720, 1280}, {1080, 1920}};

    public int videoBitrate;
    public int videoFPS = 15;
    private int captureWidth, captureHeight, encodeWidth, encodeHeight;

    public ZegoAvConfig(int level) {
        int l = Math.max(0, Math.min(level, 5));
        videoBitrate = VIDEO_BITRATES[l];
        setVideoCaptureResolution(RESOLUTIONS[l][0], RESOLUTIONS[l][1]);
        setVideoEncodeResolution(RESOLUTIONS[l][0], RESOLUTIONS[l][1]);
    }

    public void setVideoCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public void setVideoEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }

    public int getVideoCaptureResolutionWidth() { return captureWidth; }

    public int getVideoCaptureResolutionHeight() { return captureHeight; }

    public int getVideoEncodeResolutionWidth() { return encodeWidth; }

    public int getVideoEncodeResolutionHeight() { return encodeHeight; }
}
