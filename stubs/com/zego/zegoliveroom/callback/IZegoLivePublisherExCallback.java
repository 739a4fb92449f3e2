// Stand-in for the Zego LiveRoom SDK (not served by any registry): relay (CDN) state callback.
package com.zego.zegoliveroom.callback;

import com.zego.zegoavkit2.entities.ZegoStreamRelayCDNInfo;

public interface IZegoLivePublisherExCallback {
    void onRelayCDNStateUpdate(ZegoStreamRelayCDNInfo[] stateInfo, String streamID);
}
