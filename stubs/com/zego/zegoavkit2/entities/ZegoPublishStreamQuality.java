// Stand-in for the Zego AVKit SDK (not served by any registry): publish quality report.
package com.zego.zegoavkit2.entities;

public class ZegoPublishStreamQuality {
    public int quality;
    public double vcapFps;
    public double vencFps;
    public double vnetFps;
    public double vkbps;
    public double akbps;
    public int rtt;
    public int pktLostRate;
    public int width;
    public int height;
    public boolean isHardwareVenc;
}
