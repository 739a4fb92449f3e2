// Stand-in for the Zego LiveRoom SDK (not served by any registry): log hook.
package com.zego.zegoliveroom.callback;

public interface IZegoLogHookCallback {
    void onLogWillOverwrite();
}
