// Stand-in for the Zego AVKit SDK (not served by any registry): uplink probe. With no network to
// measure, it connects at once and reports one sample per interval whose quality comes from the
// test bitrate (settable with setSimulatedQuality), until stopped.
package com.zego.zegoavkit2.networkprobe;

import android.os.Handler;
import android.os.Looper;

public class ZegoNetWorkProbe {
    public static final int UPLINK = 1;
    private static final ZegoNetWorkProbe INSTANCE = new ZegoNetWorkProbe();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IZegoNetWorkProbeCallback callback;
    private int interval = 3000;
    private int bitrate;
    private boolean running;
    private Integer simulatedQuality;

    public static ZegoNetWorkProbe getInstance() { return INSTANCE; }

    public void setNetWorkProbeCallback(IZegoNetWorkProbeCallback callback) { this.callback = callback; }

    public void setQualityCallbackInterval(int interval) { this.interval = interval; }

    /** The quality the next samples carry (null: from the bitrate). */
    public void setSimulatedQuality(Integer quality) { this.simulatedQuality = quality; }

    public void startUplinkSpeedTest(int bitrate) {
        this.bitrate = bitrate;
        running = true;
        handler.removeCallbacksAndMessages(null);
        handler.post(() -> {
            if (callback != null) callback.onConnectResult(0, new ZegoNetConnectInfo(), UPLINK);
        });
        handler.postDelayed(this::sample, interval);
    }

    private void sample() {
        if (!running) return;
        ZegoNetQualityInfo info = new ZegoNetQualityInfo();
        info.quality = simulatedQuality != null ? simulatedQuality : (bitrate <= 1500000 ? 0 : 1);
        if (callback != null) callback.onUpdateSpeed(info, UPLINK);
        if (running) handler.postDelayed(this::sample, interval);
    }

    public void stopUplinkSpeedTest() {
        if (!running) return;
        running = false;
        handler.removeCallbacksAndMessages(null);
        if (callback != null) callback.onTestStop(0, UPLINK);
    }
}
