// Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer, not served): a video view on a TextureView that plays a file
// or URL through the ijkplayer stand-in (android.media.MediaPlayer) and reports its state to the controller. The fields
// the app's code reads and clears by hand (its inlined copy of release()) are public under the library's names.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int TYPE_IJK = 111;
    public static final int TYPE_NATIVE = 222;
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    /**
     * Neither buffering state is ever entered here, since no info callback is listened to; the
     * library switches to them when the engine reports that buffering has started and ended.
     */
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;
    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;
    public static final int MODE_TINY_WINDOW = 12;
    public final FrameLayout mContainer;
    private int playerType = TYPE_IJK;
    public int mCurrentState = STATE_IDLE;
    public int mCurrentMode = MODE_NORMAL;
    public AudioManager mAudioManager;
    public IMediaPlayer mMediaPlayer;
    public TextureView mTextureView;
    public SurfaceTexture mSurfaceTexture;
    public Surface mSurface;
    public TxVideoPlayerController mController;
    public String mUrl;
    /** Whether the page saves the position on leaving, to continue from there. */
    public boolean continueFromLastPosition = true;
    private Map<String, String> headers;
    private boolean loop;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) {
        this.mUrl = url;
        this.headers = headers;
    }

    /** Both types play through the same engine here. */
    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (mMediaPlayer != null) mMediaPlayer.setLooping(loop);
    }

    public void setController(TxVideoPlayerController controller) {
        mContainer.removeView(mController);
        mController = controller;
        controller.setNiceVideoPlayer(this);
        controller.reset();
        mContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The player is not registered with a shared manager, so starting it leaves any other playing
     * instance running; the library's start() makes it the current player and releases the
     * previous one.
     */
    public void start() {
        if (mCurrentState != STATE_IDLE) return;
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            mp.start();
            setState(STATE_PLAYING);
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
            mContainer.setKeepScreenOn(false);
            setState(STATE_COMPLETED);
        });
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        mContainer.addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        try {
            if (headers == null) mMediaPlayer.setDataSource(mUrl);
            else mMediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(mUrl), headers);
            mMediaPlayer.setLooping(loop);
            // Preparing begins before the TextureView has a surface, and the surface is attached
            // later in onSurfaceTextureAvailable; the library opens and prepares the engine only
            // once the surface is available.
            mMediaPlayer.prepareAsync();
            mContainer.setKeepScreenOn(true);
            setState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            setState(STATE_ERROR);
        }
    }

    /** Resumes after a pause, or plays again from the start after the end or an error. */
    public void restart() {
        if (mCurrentState == STATE_PAUSED) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR) {
            releasePlayer();
            start();
        }
    }

    public void pause() {
        if (mCurrentState != STATE_PLAYING) return;
        mMediaPlayer.pause();
        setState(STATE_PAUSED);
    }

    public void seekTo(long position) {
        if (mMediaPlayer != null && mCurrentState >= STATE_PREPARED) mMediaPlayer.seekTo(position);
    }

    public void setSpeed(float speed) {
        if (mMediaPlayer instanceof IjkMediaPlayer) ((IjkMediaPlayer) mMediaPlayer).setSpeed(speed);
    }

    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    public boolean isBufferingPlaying() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    public boolean isBufferingPaused() {
        return mCurrentState == STATE_BUFFERING_PAUSED;
    }

    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    public boolean isCompleted() {
        return mCurrentState == STATE_COMPLETED;
    }

    /** This stand-in always plays in place: neither full screen nor a tiny window is ever entered. */
    public boolean isFullScreen() {
        return mCurrentMode == MODE_FULL_SCREEN;
    }

    public boolean isTinyWindow() {
        return mCurrentMode == MODE_TINY_WINDOW;
    }

    public boolean exitFullScreen() {
        return exitMode(MODE_FULL_SCREEN);
    }

    public boolean exitTinyWindow() {
        return exitMode(MODE_TINY_WINDOW);
    }

    private boolean exitMode(int mode) {
        if (mCurrentMode != mode) return false;
        mCurrentMode = MODE_NORMAL;
        return true;
    }

    public long getDuration() {
        return mMediaPlayer != null && mCurrentState >= STATE_PREPARED ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mMediaPlayer != null && mCurrentState >= STATE_PREPARED ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void releasePlayer() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
            mAudioManager = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mContainer.removeView(mTextureView);
        mTextureView = null;
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mContainer.setKeepScreenOn(false);
        mCurrentState = STATE_IDLE;
    }

    /**
     * No position is saved here, and none is restored after preparing, whatever
     * continueFromLastPosition holds; the library saves the position on release and seeks back to
     * it once prepared when the flag is set.
     */
    public void release() {
        mCurrentMode = MODE_NORMAL;
        releasePlayer();
        if (mController != null) mController.reset();
    }

    private void setState(int state) {
        mCurrentState = state;
        if (mController != null) mController.onPlayStateChanged(state);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mSurfaceTexture = texture;
        mSurface = new Surface(texture);
        if (mMediaPlayer != null) mMediaPlayer.setSurface(mSurface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mMediaPlayer != null) mMediaPlayer.setSurface(null);
        // Kept for releasePlayer() to release, as the library does.
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
