// Stand-in for the Zego AVKit SDK (not served by any registry): probe connect result.
package com.zego.zegoavkit2.networkprobe;

public class ZegoNetConnectInfo {
    public int connectcost;

    @Override
    public String toString() { return "ZegoNetConnectInfo{connectcost=" + connectcost + "}"; }
}
