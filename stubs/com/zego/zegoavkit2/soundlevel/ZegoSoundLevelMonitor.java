// Stand-in for the Zego AVKit SDK (not served by any registry): sound level monitor. While started
// it reports, each cycle, the level of every stream being played and of the published (captured)
// stream, as held by the LiveRoom stand-in (silence: no device is captured).
package com.zego.zegoavkit2.soundlevel;

import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.ArrayList;
import java.util.List;

public class ZegoSoundLevelMonitor {
    private static final ZegoSoundLevelMonitor INSTANCE = new ZegoSoundLevelMonitor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IZegoSoundLevelCallback callback;
    private int cycle = 200;
    private boolean started;

    public static ZegoSoundLevelMonitor getInstance() { return INSTANCE; }

    public void setCallback(IZegoSoundLevelCallback callback) { this.callback = callback; }

    public void setCycle(int ms) { cycle = ms; }

    public boolean start() {
        if (!started) {
            started = true;
            handler.postDelayed(this::report, cycle);
        }
        return true;
    }

    public boolean stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        return true;
    }

    private void report() {
        if (!started) return;
        IZegoSoundLevelCallback cb = callback;
        if (cb != null) {
            List<ZegoSoundLevelInfo> list = new ArrayList<>();
            for (String id : ZegoLiveRoom.playingStreams()) list.add(new ZegoSoundLevelInfo(id, ZegoLiveRoom.soundLevelOf(id)));
            cb.onSoundLevelUpdate(list.toArray(new ZegoSoundLevelInfo[0]));
            for (String id : ZegoLiveRoom.publishingStreams()) cb.onCaptureSoundLevelUpdate(new ZegoSoundLevelInfo(id, ZegoLiveRoom.soundLevelOf(id)));
        }
        handler.postDelayed(this::report, cycle);
    }
}
