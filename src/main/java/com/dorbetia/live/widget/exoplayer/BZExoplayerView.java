/*
 * Wraps an ExoPlayer in an ExoPlayerView and turns the player's callbacks into VideoEventEmitter
 * events. Callers use setSrc first to store the url and headers and build a data source factory
 * from them. reloadSource then creates the player if needed, sets the source and prepares it, and
 * release or onHostDestroy frees it. The modifier setters can be called at any time and are
 * applied whenever a player exists. From STATE_READY a main-thread loop reports progress every 500
 * ms, and when the volume monitor is on, the audio sink reports a 0..100 volume at most every 200
 * ms.
 */
package com.dorbetia.live.widget.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.brentvatne.exoplayer.ExoPlayerView;
import com.dorbetia.library.log.L;
import com.dorbetia.live.widget.exoplayer.bean.PlayerPlace;
import com.dorbetia.live.widget.exoplayer.listener.BZVideoEventListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.TeeAudioProcessor;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.video.VideoSize;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * A view that plays a stream with ExoPlayer (through the app's data sources, so encrypted media
 * plays as its plain bytes) in an ExoPlayerView, and reports the player's events to its
 * VideoEventEmitter: idle, buffering, ready and load, progress, end, error and the audio volume.
 * Its state is kept in fields, which subclasses read and set.
 */
public class BZExoplayerView extends FrameLayout {
    private static final String TAG = "BZExoplayerView";
    private static final long PROGRESS_INTERVAL_MS = 500;
    private static final long VOLUME_INTERVAL_MS = 200;

    protected final VideoEventEmitter eventEmitter = new VideoEventEmitter();
    protected final ExoPlayerView exoPlayerView;
    protected final DefaultBandwidthMeter bandwidthMeter;
    protected ExoPlayer player;
    protected Uri srcUri;
    protected String extension;
    protected PlayerPlace playerPlace = PlayerPlace.Unknow;
    protected int pullLevel;
    protected Map<String, String> requestHeaders = new HashMap<>();
    protected DataSource.Factory mediaDataSourceFactory;
    protected boolean isBuffering;
    protected boolean isReady;

    private boolean playInBackground;
    private boolean repeat;
    private boolean paused;
    private boolean muted;
    private int resizeMode;
    private boolean enableVolumeMonitor;
    /**
     * Time of the last volume report in ms, written by the sink's handleBuffer.
     */
    private long lastVolumeAt;
    /**
     * Every event from the progress loop and from the sink is posted through this main-looper
     * handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends on its own once the player has been released.
            if (player == null) return;
            long position = player.getCurrentPosition();
            // Reports the position, the buffered time ahead of it and the duration. For example,
            // at 10 000 ms with 14 000 ms buffered it sends 10 000 and 4 000.
            eventEmitter.progressChanged(position, player.getBufferedPosition() - position, player.getDuration());
            // Re-posts itself, so a single post keeps the loop running every 500 ms until the
            // callback is removed.
            mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                case Player.STATE_IDLE:
                    isReady = false;
                    setBuffering(false);
                    eventEmitter.idle();
                    break;
                case Player.STATE_BUFFERING:
                    setBuffering(true);
                    break;
                case Player.STATE_READY:
                    setBuffering(false);
                    // ready and load fire once per load, because isReady is cleared on reload,
                    // idle, end and error. A READY that follows buffering only restarts progress.
                    if (!isReady) {
                        isReady = true;
                        eventEmitter.ready();
                        VideoSize size = player.getVideoSize();
                        eventEmitter.load(player.getDuration(), player.getCurrentPosition(), size.width, size.height);
                    }
                    // Removing the callback before posting keeps a single loop running when READY
                    // arrives again.
                    mainHandler.removeCallbacks(progressRunnable);
                    mainHandler.post(progressRunnable);
                    break;
                case Player.STATE_ENDED:
                    isReady = false;
                    setBuffering(false);
                    eventEmitter.end();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            isReady = false;
            setBuffering(false);
            // The message carries the code's name, and the exception is passed along with it.
            eventEmitter.error("ExoPlaybackException: " + error.getErrorCodeName(), error);
        }
    };

    /** Takes a copy of the PCM that plays, for the volume monitor. */
    private final TeeAudioProcessor.AudioBufferSink audioSink = new TeeAudioProcessor.AudioBufferSink() {
        private int encoding;

        @Override
        public void flush(int sampleRateHz, int channelCount, int encoding) {
            // flush gives the format of the buffers that follow; only 16-bit PCM is measured.
            this.encoding = encoding;
        }

        @Override
        public void handleBuffer(ByteBuffer buffer) {
            long now = System.currentTimeMillis();
            // Throttles reports to one per 200 ms, so a buffer arriving 150 ms after the last
            // report is skipped.
            if (!enableVolumeMonitor || encoding != C.ENCODING_PCM_16BIT || now - lastVolumeAt < VOLUME_INTERVAL_MS) return;
            lastVolumeAt = now;
            // duplicate has its own position, so reading the samples does not move the buffer that
            // the tee passes on. ExoPlayer's 16-bit PCM is little-endian.
            final int volume = volumeOf(buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN));
            // Posted so the emitter is called on the main looper, like every other event in this
            // class.
            mainHandler.post(() -> eventEmitter.onAudioVolumeChanged(volume));
        }
    };

    public BZExoplayerView(Context context) {
        this(context, null);
    }

    public BZExoplayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BZExoplayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        exoPlayerView = new ExoPlayerView(context);
        addView(exoPlayerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Built here with the still-empty headers; setSrc builds it again with the source's
        // headers.
        mediaDataSourceFactory = DataSourceUtil.INSTANCE.getDefaultDataSourceFactory(context, bandwidthMeter, requestHeaders);
    }

    /** The volume (0..100) of 16-bit PCM: its RMS against full scale. */
    static int volumeOf(ByteBuffer pcm) {
        // Two bytes per sample; a trailing odd byte is left unread.
        int samples = pcm.remaining() / 2;
        if (samples == 0) return 0;
        double sum = 0;
        while (pcm.remaining() >= 2) {
            // Scales each sample to -1..1. Samples of 16384 and -16384 each square to 0.25, giving
            // an RMS of 0.5 and a volume of 50.
            double s = pcm.getShort() / 32768.0;
            sum += s * s;
        }
        // Capped at 100, because a full-scale sample of -32768 scales to exactly 1.0.
        return (int) Math.min(100, Math.round(Math.sqrt(sum / samples) * 100));
    }

    private void setBuffering(boolean buffering) {
        // Only changes are emitted, so repeated BUFFERING states send a single event.
        if (isBuffering == buffering) return;
        isBuffering = buffering;
        eventEmitter.buffering(buffering);
    }

    public void setEventListener(BZVideoEventListener listener) {
        eventEmitter.setListener(listener);
    }

    public void addEventListener(BZVideoEventListener listener) {
        eventEmitter.addListener(listener);
    }

    public void setEnableVolumeMonitor(boolean enable) {
        enableVolumeMonitor = enable;
    }

    /** Takes a new source; it plays on the next reloadSource. True when the url changed. */
    public boolean setSrc(Uri uri, String extension, Map<String, String> headers, PlayerPlace playerPlace, int pullLevel, String tag) {
        // True when the url differs, including a change from null or to null. The new source still
        // needs reloadSource before it plays.
        boolean changed = uri == null ? srcUri != null : !uri.equals(srcUri);
        this.srcUri = uri;
        this.extension = extension;
        this.playerPlace = playerPlace == null ? PlayerPlace.Unknow : playerPlace;
        this.pullLevel = pullLevel;
        // Headers are copied, so later changes to the caller's map do not reach the data source.
        this.requestHeaders = headers == null ? new HashMap<>() : new HashMap<>(headers);
        setTag(tag);
        // A new factory is made on every setSrc because the headers are built into it.
        mediaDataSourceFactory = DataSourceUtil.INSTANCE.getDefaultDataSourceFactory(getContext(), bandwidthMeter, requestHeaders);
        return changed;
    }

    /** (Re)starts the player on the current source. */
    public void reloadSource() {
        if (srcUri == null) return;
        if (player == null) {
            // Made once and reused across reloads until release; its renderer factory is given the
            // audio sink for the volume monitor.
            player = new ExoPlayer.Builder(getContext(), new BZRendererFactory(getContext(), audioSink))
                    .setBandwidthMeter(bandwidthMeter)
                    .build();
            player.addListener(playerListener);
            exoPlayerView.setPlayer(player);
        }
        // Cleared so the coming READY emits ready and load again.
        isReady = false;
        // Each reload sets a fresh progressive source from the current factory, replacing what
        // played before.
        player.setMediaSource(new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(srcUri)));
        // Modifiers set while there was no player are applied now, before prepare.
        applyModifiers();
        eventEmitter.loadStart();
        player.prepare();
        L.d(TAG, "reloadSource: " + srcUri + " tag=" + getTag());
    }

    private void applyModifiers() {
        if (player == null) return;
        player.setRepeatMode(repeat ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        // paused maps onto playWhenReady, so unpausing resumes playback without a reload.
        player.setPlayWhenReady(!paused);
        player.setVolume(muted ? 0f : 1f);
        exoPlayerView.setResizeMode(resizeMode);
    }

    /** Stops and frees the player; reloadSource makes a new one. */
    public void release(String tag) {
        // Stops the progress loop even when there is no player.
        mainHandler.removeCallbacks(progressRunnable);
        if (player != null) {
            L.d(TAG, "release: " + tag);
            player.removeListener(playerListener);
            exoPlayerView.setPlayer(null);
            player.release();
            player = null;
        }
        isReady = false;
        isBuffering = false;
    }

    public void setPlayInBackground(boolean playInBackground) {
        this.playInBackground = playInBackground;
    }

    public void setRepeatModifier(boolean repeat) {
        this.repeat = repeat;
        applyModifiers();
    }

    public void setPausedModifier(boolean paused) {
        this.paused = paused;
        applyModifiers();
    }

    public void setMutedModifier(boolean muted) {
        this.muted = muted;
        applyModifiers();
    }

    public void setResizeModeModifier(int resizeMode) {
        this.resizeMode = resizeMode;
        applyModifiers();
    }

    /** The host went to the background: pause unless playing in the background. */
    public void onHostPause() {
        // Only playWhenReady changes here; paused keeps its value, so onHostResume can restore it.
        if (!playInBackground && player != null) player.setPlayWhenReady(false);
    }

    public void onHostResume() {
        if (player != null) player.setPlayWhenReady(!paused);
    }

    public void onHostDestroy() {
        release(TAG + ".onHostDestroy");
        // Clears the listeners after release, so this view sends no more events until new
        // listeners are added.
        eventEmitter.clearListeners();
    }
}
