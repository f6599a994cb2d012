// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served; its engines are native):
// a video view with a thumbnail that plays a file or URL through the ijkplayer stand-in (android.media.MediaPlayer) on
// a TextureView. A GL effect is kept but not drawn (no GL rendering here).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class StandardGSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    private final FrameLayout thumb;
    private IjkMediaPlayer player;
    private Surface surface;
    private String url;
    private int state = CURRENT_STATE_NORMAL;
    private GSYVideoGLView.ShaderInterface effectFilter;
    private final GSYVideoViewBridge manager = new GSYVideoViewBridge() {
        @Override
        public void seekTo(long time) {
            StandardGSYVideoPlayer.this.seekTo(time);
        }

        @Override
        public void start() {
            onVideoResume();
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView texture = new TextureView(context);
        texture.setSurfaceTextureListener(this);
        addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumb = new FrameLayout(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The cacheWithPlay flag and the title are ignored and the URL is only stored; the library's
     * setUp uses the flag to cache while playing and shows the title in its top bar.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        return true;
    }

    public void setThumbImageView(View view) {
        thumb.removeAllViews();
        thumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEffectFilter(GSYVideoGLView.ShaderInterface effectFilter) {
        this.effectFilter = effectFilter;
    }

    public void startPlayLogic() {
        releasePlayer();
        player = new IjkMediaPlayer();
        player.setSurface(surface);
        player.setOnPreparedListener(mp -> {
            mp.start();
            setState(CURRENT_STATE_PLAYING);
        });
        player.setOnCompletionListener(mp -> setState(CURRENT_STATE_AUTO_COMPLETE));
        player.setOnErrorListener((mp, what, extra) -> {
            setState(CURRENT_STATE_ERROR);
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
            setState(CURRENT_STATE_PREPAREING);
        } catch (IOException | RuntimeException e) {
            setState(CURRENT_STATE_ERROR);
        }
    }

    public int getCurrentState() {
        return state;
    }

    public boolean isInPlayingState() {
        return state != CURRENT_STATE_NORMAL && state != CURRENT_STATE_AUTO_COMPLETE && state != CURRENT_STATE_ERROR;
    }

    /**
     * Always this view, since no full-screen or small-window copy is ever made; the library
     * returns its full-screen player while one is shown.
     */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    /**
     * A bridge owned by this view, whose start() resumes it through onVideoResume(); the library
     * returns its shared global manager instead.
     */
    public GSYVideoViewBridge getGSYVideoManager() {
        return manager;
    }

    public void seekTo(long position) {
        if (player != null && state != CURRENT_STATE_PREPAREING && state != CURRENT_STATE_ERROR) player.seekTo(position);
    }

    public void onVideoPause() {
        if (state != CURRENT_STATE_PLAYING) return;
        player.pause();
        setState(CURRENT_STATE_PAUSE);
    }

    /** Plays on from a pause or from the end. */
    public void onVideoResume() {
        if (state != CURRENT_STATE_PAUSE && state != CURRENT_STATE_AUTO_COMPLETE && state != CURRENT_STATE_PLAYING) return;
        player.start();
        setState(CURRENT_STATE_PLAYING);
    }

    public void release() {
        releasePlayer();
        setState(CURRENT_STATE_NORMAL);
    }

    private void releasePlayer() {
        if (player == null) return;
        player.release();
        player = null;
    }

    private void setState(int state) {
        this.state = state;
        thumb.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE ? GONE : VISIBLE);
        setKeepScreenOn(state == CURRENT_STATE_PLAYING);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) player.setSurface(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) player.setSurface(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
