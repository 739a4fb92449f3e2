// Stand-in for the Zego Express SDK (not served by any registry): engine event handler.
package im.zego.zegoexpress;

import java.util.HashMap;

public abstract class IZegoEventHandler {
    public void onCapturedSoundLevelUpdate(float soundLevel) { }

    public void onRemoteSoundLevelUpdate(HashMap<String, Float> soundLevels) { }
}
