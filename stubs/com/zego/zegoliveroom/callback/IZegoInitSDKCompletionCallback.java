// Stand-in for the Zego LiveRoom SDK (not served by any registry): SDK init result.
package com.zego.zegoliveroom.callback;

public interface IZegoInitSDKCompletionCallback {
    void onInitSDK(int errorCode);
}
