// Stand-in for the Zego LiveRoom SDK (not served by any registry): publish quality (same fields as avkit2's).
package com.zego.zegoliveroom.entity;

public class ZegoPublishStreamQuality extends com.zego.zegoavkit2.entities.ZegoPublishStreamQuality {
}
