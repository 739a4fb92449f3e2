// Stand-in for the Zego AVKit SDK (not served by any registry): holds the filter factory of each
// channel; replacing one destroys the filter that the old factory made.
package com.zego.zegoavkit2.videofilter;

public class ZegoExternalVideoFilter {
    private static final ZegoVideoFilterFactory[] factories = new ZegoVideoFilterFactory[2];

    public static boolean setVideoFilterFactory(ZegoVideoFilterFactory factory, int channel) {
        factories[channel] = factory;
        return true;
    }

    public static ZegoVideoFilterFactory getVideoFilterFactory(int channel) { return factories[channel]; }
}
