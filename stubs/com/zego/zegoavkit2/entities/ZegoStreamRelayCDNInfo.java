// Stand-in for the Zego AVKit SDK (not served by any registry): state of one relay (CDN) target.
package com.zego.zegoavkit2.entities;

public class ZegoStreamRelayCDNInfo {
    public String rtmpURL = "";
    public int state;
    public int detail;
    public long stateTime;
}
