// Stand-in for the Zego LiveRoom SDK (not served by any registry): relay target add/delete result.
package com.zego.zegoliveroom.callback;

public interface IZegoUpdatePublishTargetCallback {
    void onUpdatePublishTargetState(int errCode, String streamID);
}
