// Stand-in for the react-native-video ExoPlayerView (not served by the registry): a view that shows an ExoPlayer's video.
package com.brentvatne.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

public class ExoPlayerView extends FrameLayout {
    private final TextureView textureView;
    private ExoPlayer player;
    private int resizeMode;
    private float aspect;
    private final Player.Listener sizeListener = new Player.Listener() {
        @Override
        public void onVideoSizeChanged(VideoSize size) {
            aspect = size.height == 0 ? 0 : size.width * size.pixelWidthHeightRatio / size.height;
            requestLayout();
        }
    };

    public ExoPlayerView(Context context) {
        this(context, null);
    }

    public ExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Shows this player's video (null: none). */
    public void setPlayer(ExoPlayer player) {
        if (this.player == player) return;
        if (this.player != null) {
            this.player.removeListener(sizeListener);
            this.player.clearVideoTextureView(textureView);
        }
        this.player = player;
        if (player != null) {
            player.setVideoTextureView(textureView);
            player.addListener(sizeListener);
        }
    }

    /** 0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom (crop to fill). */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth(), height = getMeasuredHeight();
        if (aspect <= 0 || width == 0 || height == 0 || resizeMode == 3) return;
        // This stub resizes the texture for any gap between the video's aspect and the view's
        // aspect. ExoPlayer's AspectRatioFrameLayout differs: it keeps the size it measured when
        // the two differ by at most one percent.
        boolean wider = aspect > (float) width / height;
        if (resizeMode == 1 || (resizeMode == 0 && wider) || (resizeMode == 4 && !wider)) {
            height = (int) (width / aspect);
        } else {
            width = (int) (height * aspect);
        }
        textureView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
