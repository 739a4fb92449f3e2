// Stand-in for the Zego AVKit SDK (not served by any registry): network probe callback.
package com.zego.zegoavkit2.networkprobe;

public interface IZegoNetWorkProbeCallback {
    void onConnectResult(int errCode, ZegoNetConnectInfo info, int type);

    void onUpdateSpeed(ZegoNetQualityInfo quality, int type);

    void onTestStop(int errCode, int type);
}
