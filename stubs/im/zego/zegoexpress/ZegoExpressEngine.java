// Stand-in for the Zego Express SDK (not served by any registry; it drives the devices and a media
// server). It keeps the published and played streams and, while the sound level monitor runs,
// reports their levels to the event handler each period (silence: no device is captured).
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class ZegoExpressEngine {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IZegoEventHandler eventHandler;
    private final Set<String> playing = new LinkedHashSet<>();
    private String publishing;
    private int period;
    private boolean monitoring;

    public ZegoExpressEngine(IZegoEventHandler eventHandler) { this.eventHandler = eventHandler; }

    public void startPublishingStream(String streamID) { publishing = streamID; }

    public void stopPublishingStream() { publishing = null; }

    public void startPlayingStream(String streamID) { playing.add(streamID); }

    public void stopPlayingStream(String streamID) { playing.remove(streamID); }

    public void startSoundLevelMonitor(int millisecond) {
        period = millisecond;
        if (monitoring) return;
        monitoring = true;
        handler.postDelayed(this::report, period);
    }

    public void stopSoundLevelMonitor() {
        monitoring = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void report() {
        if (!monitoring || eventHandler == null) return;
        if (publishing != null) eventHandler.onCapturedSoundLevelUpdate(0f);
        HashMap<String, Float> levels = new HashMap<>();
        for (String id : playing) levels.put(id, 0f);
        eventHandler.onRemoteSoundLevelUpdate(levels);
        handler.postDelayed(this::report, period);
    }
}
