// Stand-in for the Zego LiveRoom SDK (not served by any registry): play quality report.
package com.zego.zegoliveroom.entity;

public class ZegoPlayStreamQuality {
    public int quality;
    public double vrndFps;
    public double vkbps;
    public double akbps;
    public int rtt;
    public int pktLostRate;
    public int peerToPeerPktLostRate;
    public int peerToPeerDelay;
    public boolean isHardwareVdec;
    public double memoryAppUsage;
    public double memoryAppUsed;
    public double memoryTotalUsage;
    public double cpuTotalUsage;
    public double cpuAppUsage;
    public int width;
    public int height;
}
