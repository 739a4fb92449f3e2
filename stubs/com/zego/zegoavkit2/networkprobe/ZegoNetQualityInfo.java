// Stand-in for the Zego AVKit SDK (not served by any registry): probe speed sample.
package com.zego.zegoavkit2.networkprobe;

public class ZegoNetQualityInfo {
    public int connectcost;
    public int rtt;
    public int pktlostrate;
    /** 0 excellent .. 4 dead. */
    public int quality;

    @Override
    public String toString() { return "ZegoNetQualityInfo{quality=" + quality + ", rtt=" + rtt + "}"; }
}
