// Stand-in for the Zego AVKit SDK (not served by any registry): extra play parameters (CDN urls).
package com.zego.zegoavkit2;

public class ZegoStreamExtraPlayInfo {
    public String[] flvUrls;
    public String[] rtmpUrls;
    public String params = "";
}
