// Stand-in for the Zego LiveRoom SDK (not served by any registry): device error callback.
package com.zego.zegoliveroom.callback;

public interface IZegoDeviceEventCallback {
    void onDeviceError(String deviceName, int errorCode);
}
