// Stand-in for the Zego AVKit SDK (not served by any registry): sound level of one stream.
package com.zego.zegoavkit2.soundlevel;

public class ZegoSoundLevelInfo {
    public String streamID;
    public float soundLevel;

    public ZegoSoundLevelInfo(String streamID, float soundLevel) {
        this.streamID = streamID;
        this.soundLevel = soundLevel;
    }
}
