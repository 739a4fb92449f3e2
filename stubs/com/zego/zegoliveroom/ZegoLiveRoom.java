// Stand-in for the Zego LiveRoom SDK (not served by any registry; it drives the camera, the
// microphone and a media server). It keeps the SDK's state (init, user, room login, preview,
// publish with relay targets, play) and answers with the SDK's callbacks on the main thread; it
// checks no account and sends or receives no media.
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoavkit2.entities.ZegoStreamRelayCDNInfo;
import com.zego.zegoliveroom.callback.*;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Streams that any instance plays or publishes go into static sets, which feed the sound level
 * monitor and the stream list a later login reports; the real SDK gets that list from its server.
 * Room, preview, publish and play state belong to each instance, and callbacks are posted, so they
 * arrive after the calling method returns.
 */
public class ZegoLiveRoom {
    public interface SDKContext {
        String getSoFullPath();

        String getLogPath();

        Application getAppContext();
    }

    public interface SDKContextEx extends SDKContext {
        String getSubLogFolder();

        IZegoLogHookCallback getLogHookCallback();

        long getLogFileSize();
    }

    private static final List<String> configs = new ArrayList<>();
    private static final Map<String, Float> soundLevels = new HashMap<>();
    private static final Map<String, Double> renderFps = new HashMap<>();
    private static final Set<String> allPlaying = new LinkedHashSet<>();
    private static final Set<String> allPublishing = new LinkedHashSet<>();
    private static boolean testEnv;
    private static SDKContext sdkContext;
    private static String userID = "";
    private static String userName = "";
    private static long playQualityCycle = 3000;
    private static long publishQualityCycle = 3000;
    private static int audioDeviceMode = 2;
    private static String dummyImagePath;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean inited;
    private String roomID;
    private String publishingStream;
    private final Set<String> relayTargets = new LinkedHashSet<>();
    private final Map<String, View> playing = new LinkedHashMap<>();
    private final ZegoAvConfig[] avConfigs = {new ZegoAvConfig(2), new ZegoAvConfig(2)};
    private final boolean[] previewing = new boolean[2];
    private final boolean[] cameraOn = {true, true};
    private final boolean[] frontCam = {true, true};
    private final int[] mirrorModes = {1, 1};
    private View previewView;
    private boolean audioMuted, videoMuted, speakerOn = true, aec;
    private IZegoRoomCallback roomCallback;
    private IZegoLiveEventCallback liveEventCallback;
    private IZegoDeviceEventCallback deviceEventCallback;
    private IZegoAVEngineCallback avEngineCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePublisherExCallback publisherExCallback;
    private IZegoLivePlayerCallback playerCallback;

    public static String version() { return "stand-in"; }

    public static void setConfig(String config) { configs.add(config); }

    public static List<String> getConfigs() { return configs; }

    public static void setTestEnv(boolean test) { testEnv = test; }

    public static void setSDKContext(SDKContext context) { sdkContext = context; }

    public static boolean setUser(String id, String name) {
        userID = id == null ? "" : id;
        userName = name == null ? "" : name;
        return !userID.isEmpty();
    }

    public static boolean requireHardwareEncoder(boolean require) { return true; }

    public static boolean requireHardwareDecoder(boolean require) { return true; }

    public static void setPlayQualityMonitorCycle(long ms) { playQualityCycle = ms; }

    public static void setPublishQualityMonitorCycle(long ms) { publishQualityCycle = ms; }

    public static void setAudioDeviceMode(int mode) { audioDeviceMode = mode; }

    public static int getAudioDeviceMode() { return audioDeviceMode; }

    public static boolean setDummyCaptureImagePath(String path, int channel) {
        dummyImagePath = path;
        return true;
    }

    /** Streams played by any instance (for the sound level monitor). */
    public static Set<String> playingStreams() { return new LinkedHashSet<>(allPlaying); }

    public static Set<String> publishingStreams() { return new LinkedHashSet<>(allPublishing); }

    /** The level of a stream: what was set with setSoundLevel, 0 without a device. */
    public static float soundLevelOf(String streamID) {
        Float level = soundLevels.get(streamID);
        return level == null ? 0f : level;
    }

    public static void setSoundLevel(String streamID, float level) { soundLevels.put(streamID, level); }

    /** The frame rate that a played stream renders at (its network's doing): 15 unless set; null sets it back. */
    public static void setRenderFps(String streamID, Double fps) {
        if (fps == null) renderFps.remove(streamID); else renderFps.put(streamID, fps);
    }

    /**
     * appID and appSign are ignored and onInitSDK always gets 0, while the real SDK reports a
     * nonzero code when init fails; here only a missing SDK context makes it fail.
     */
    public boolean initSDK(long appID, byte[] appSign, IZegoInitSDKCompletionCallback callback) {
        if (sdkContext == null) return false;
        handler.post(() -> {
            inited = true;
            if (avEngineCallback != null) avEngineCallback.onAVEngineStart();
            if (callback != null) callback.onInitSDK(0);
        });
        return true;
    }

    public boolean unInitSDK() {
        if (publishingStream != null) stopPublishing();
        for (String id : new ArrayList<>(playing.keySet())) stopPlayingStream(id);
        roomID = null;
        boolean was = inited;
        inited = false;
        if (was && avEngineCallback != null) avEngineCallback.onAVEngineStop();
        return true;
    }

    public boolean isInited() { return inited; }

    /**
     * Fixed 0 for every codec and type, while the real SDK answers from the device.
     */
    public int isVideoEncoderSupported(int codec, int type) { return 0; }

    public int isVideoDecoderSupported(int codec, int type) { return 0; }

    public void setZegoRoomCallback(IZegoRoomCallback cb) { roomCallback = cb; }

    public void setZegoLiveEventCallback(IZegoLiveEventCallback cb) { liveEventCallback = cb; }

    public void setZegoDeviceEventCallback(IZegoDeviceEventCallback cb) { deviceEventCallback = cb; }

    public void setZegoAVEngineCallback(IZegoAVEngineCallback cb) { avEngineCallback = cb; }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback cb) { publisherCallback = cb; }

    public void setZegoLivePublisherExCallback(IZegoLivePublisherExCallback cb) { publisherExCallback = cb; }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback cb) { playerCallback = cb; }

    /** Logs in (replacing an earlier room); the result comes with the streams already published in it here. */
    public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
        if (!inited || roomID == null || roomID.isEmpty() || userID.isEmpty()) return false;
        handler.post(() -> {
            this.roomID = roomID;
            List<ZegoStreamInfo> streams = new ArrayList<>();
            for (String id : allPublishing) {
                ZegoStreamInfo info = new ZegoStreamInfo();
                info.streamID = id;
                streams.add(info);
            }
            if (callback != null) callback.onLoginCompletion(0, streams.toArray(new ZegoStreamInfo[0]));
        });
        return true;
    }

    public boolean logoutRoom() {
        if (roomID == null) return false;
        if (publishingStream != null) stopPublishing();
        for (String id : new ArrayList<>(playing.keySet())) stopPlayingStream(id);
        roomID = null;
        return true;
    }

    public String getRoomID() { return roomID; }

    public boolean setAVConfig(ZegoAvConfig config) { return setAVConfig(config, 0); }

    public boolean setAVConfig(ZegoAvConfig config, int channel) {
        if (config == null) return false;
        avConfigs[channel] = config;
        return true;
    }

    public ZegoAvConfig getAVConfig(int channel) { return avConfigs[channel]; }

    /**
     * The params are ignored and the same fixed JSON comes back, while the real SDK runs the call.
     */
    public String callExperimentalAPI(String params) { return "{\"error_code\":0}"; }

    public boolean setPreviewViewMode(int mode) { return true; }

    public boolean setViewMode(int mode, String streamID) { return playing.containsKey(streamID); }

    public boolean enableTrafficControl(int properties, boolean enable) { return true; }

    public boolean enableAEC(boolean enable) {
        aec = enable;
        return true;
    }

    public boolean enableAECWhenHeadsetDetected(boolean enable) { return true; }

    public boolean setVideoMirrorMode(int mode, int channel) {
        if (mode < 0 || mode > 3) return false;
        mirrorModes[channel] = mode;
        return true;
    }

    public int getVideoMirrorMode(int channel) { return mirrorModes[channel]; }

    public boolean setFrontCam(boolean front) { return setFrontCam(front, 0); }

    public boolean setFrontCam(boolean front, int channel) {
        frontCam[channel] = front;
        return true;
    }

    public boolean isFrontCam(int channel) { return frontCam[channel]; }

    public boolean setVideoSource(int type, int param, int channel) { return true; }

    public boolean setPreviewView(View view) {
        previewView = view;
        return true;
    }

    public View getPreviewView() { return previewView; }

    public boolean startPreview() { return startPreview(0); }

    public boolean startPreview(int channel) {
        if (!inited) return false;
        previewing[channel] = true;
        // The first captured frame is reported at once with no camera, only for channel 0 and only
        // while its camera is enabled.
        if (channel == 0 && publisherCallback != null && cameraOn[0]) handler.post(() -> publisherCallback.onCaptureVideoFirstFrame());
        return true;
    }

    public boolean stopPreview() { return stopPreview(0); }

    public boolean stopPreview(int channel) {
        previewing[channel] = false;
        return true;
    }

    public boolean isPreviewing(int channel) { return previewing[channel]; }

    public boolean enableCamera(boolean enable) { return enableCamera(enable, 0); }

    public boolean enableCamera(boolean enable, int channel) {
        cameraOn[channel] = enable;
        return true;
    }

    public boolean isCameraEnabled(int channel) { return cameraOn[channel]; }

    public boolean muteAudioPublish(boolean mute) {
        audioMuted = mute;
        return true;
    }

    public boolean isAudioMuted() { return audioMuted; }

    public boolean muteVideoPublish(boolean mute) {
        videoMuted = mute;
        return true;
    }

    public boolean isVideoMuted() { return videoMuted; }

    public boolean enableSpeaker(boolean enable) {
        speakerOn = enable;
        return true;
    }

    public boolean isSpeakerOn() { return speakerOn; }

    /** Publishing needs an init and a room; the state and then one quality report per cycle follow. */
    public boolean startPublishing(String streamID, String title, int flag) {
        if (!inited || roomID == null || streamID == null || streamID.isEmpty()) return false;
        publishingStream = streamID;
        allPublishing.add(streamID);
        // State 0 is posted with no server involved, while the real SDK reports a nonzero state
        // when publishing fails; the report is skipped if publishing stopped or moved to another
        // stream before the post runs.
        handler.post(() -> {
            if (publisherCallback != null && streamID.equals(publishingStream)) {
                HashMap<String, Object> info = new HashMap<>();
                info.put("StreamID", streamID);
                publisherCallback.onPublishStateUpdate(0, streamID, info);
            }
        });
        handler.removeCallbacks(publishQualityTask);
        handler.postDelayed(publishQualityTask, publishQualityCycle);
        return true;
    }

    private final Runnable publishQualityTask = this::publishQuality;

    private void publishQuality() {
        String id = publishingStream;
        if (id == null) return;
        ZegoAvConfig c = avConfigs[0];
        ZegoPublishStreamQuality q = new ZegoPublishStreamQuality();
        // The figures come from the channel 0 config, not from a measurement: a 15 fps, 600000 bps
        // config with video on reports 15 fps and 600 kbps.
        double fps = videoMuted || !cameraOn[0] ? 0 : c.videoFPS;
        q.vcapFps = fps;
        q.vencFps = fps;
        q.vnetFps = fps;
        q.vkbps = videoMuted ? 0 : c.videoBitrate / 1000.0;
        q.width = c.getVideoEncodeResolutionWidth();
        q.height = c.getVideoEncodeResolutionHeight();
        q.rtt = 1;
        if (publisherCallback != null) publisherCallback.onPublishQualityUpdate(id, q);
        handler.postDelayed(publishQualityTask, publishQualityCycle);
    }

    public boolean stopPublishing() {
        if (publishingStream == null) return false;
        allPublishing.remove(publishingStream);
        publishingStream = null;
        relayTargets.clear();
        handler.removeCallbacks(publishQualityTask);
        return true;
    }

    public String getPublishingStream() { return publishingStream; }

    public Set<String> getPublishTargets() { return new LinkedHashSet<>(relayTargets); }

    public boolean addPublishTarget(String target, String streamID, IZegoUpdatePublishTargetCallback callback) {
        if (target == null || target.isEmpty() || streamID == null || !streamID.equals(publishingStream)) return false;
        relayTargets.add(target);
        handler.post(() -> {
            if (callback != null) callback.onUpdatePublishTargetState(0, streamID);
            if (publisherExCallback != null) {
                ZegoStreamRelayCDNInfo info = new ZegoStreamRelayCDNInfo();
                info.rtmpURL = target;
                // The relay is reported as state 1 at once, while the real SDK reports the relay's
                // actual state as it changes.
                info.state = 1;
                info.stateTime = System.currentTimeMillis();
                publisherExCallback.onRelayCDNStateUpdate(new ZegoStreamRelayCDNInfo[]{info}, streamID);
            }
        });
        return true;
    }

    public boolean deletePublishTarget(String target, String streamID, IZegoUpdatePublishTargetCallback callback) {
        if (!relayTargets.remove(target)) return false;
        handler.post(() -> {
            if (callback != null) callback.onUpdatePublishTargetState(0, streamID);
        });
        return true;
    }

    public boolean startPlayingStream(String streamID, View view) { return startPlayingStream(streamID, view, null); }

    /** Playing needs an init; the state, the first frames and then one quality report per cycle follow. */
    public boolean startPlayingStream(String streamID, View view, ZegoStreamExtraPlayInfo info) {
        if (!inited || streamID == null || streamID.isEmpty()) return false;
        boolean again = playing.containsKey(streamID);
        playing.put(streamID, view);
        allPlaying.add(streamID);
        // The play state and both first-frame callbacks come together in one post with no media
        // received; a stream that is stopped before the post runs gets none of them.
        handler.post(() -> {
            if (!playing.containsKey(streamID) || playerCallback == null) return;
            playerCallback.onPlayStateUpdate(0, streamID);
            playerCallback.onRecvRemoteVideoFirstFrame(streamID);
            playerCallback.onRenderRemoteVideoFirstFrame(streamID);
        });
        if (!again) handler.postDelayed(() -> playQuality(streamID), playQualityCycle);
        return true;
    }

    private void playQuality(String streamID) {
        if (!playing.containsKey(streamID)) return;
        ZegoPlayStreamQuality q = new ZegoPlayStreamQuality();
        // These are fixed figures, not measured ones: 15 fps unless setRenderFps gave a rate, 800
        // kbps and rtt 1.
        q.vrndFps = renderFps.containsKey(streamID) ? renderFps.get(streamID) : 15;
        q.vkbps = 800;
        q.rtt = 1;
        if (playerCallback != null) playerCallback.onPlayQualityUpdate(streamID, q);
        handler.postDelayed(() -> playQuality(streamID), playQualityCycle);
    }

    public boolean stopPlayingStream(String streamID) {
        if (playing.remove(streamID) == null) return false;
        allPlaying.remove(streamID);
        return true;
    }

    public Set<String> getPlayingStreams() { return new LinkedHashSet<>(playing.keySet()); }

    public View getPlayView(String streamID) { return playing.get(streamID); }
}
