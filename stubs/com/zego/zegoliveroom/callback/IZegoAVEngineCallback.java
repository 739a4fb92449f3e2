// Stand-in for the Zego LiveRoom SDK (not served by any registry): engine start/stop callback.
package com.zego.zegoliveroom.callback;

public interface IZegoAVEngineCallback {
    void onAVEngineStart();

    void onAVEngineStop();
}
