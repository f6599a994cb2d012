// Stand-in for TxVideoPlayerController (the controller of NiceVideoPlayer, com.xiao.nicevideoplayer, not served): a
// cover image, a start button, and a bar with play/pause, position, seek bar, duration and speed, kept up to date
// every second while the video plays; a top bar with back and title and a full-screen button that a page may hide.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class TxVideoPlayerController extends FrameLayout {
    private final ImageView image;
    private final TextView center, toggle, position, duration;
    public final TextView speed, title;
    public final ImageView back, fullScreen;
    private final LinearLayout bottom;
    private final SeekBar seek;
    private NiceVideoPlayer player;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            long pos = player.getCurrentPosition(), dur = player.getDuration();
            seek.setMax((int) dur);
            seek.setProgress((int) pos);
            position.setText(time(pos));
            duration.setText(time(dur));
            postDelayed(this, 1000);
        }
    };

    public TxVideoPlayerController(Context context) {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        center = label("\u25B6", 40);
        // start() acts only on an idle player, restart() only after a pause, the end or an error.
        center.setOnClickListener(v -> {
            player.start();
            player.restart();
        });
        addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x66000000);
        toggle = label("\u275A\u275A", 14);
        toggle.setOnClickListener(v -> {
            if (player.isPlaying()) player.pause();
            else player.restart();
        });
        position = label("00:00", 12);
        seek = new SeekBar(context);
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                if (fromUser) position.setText(time(value));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                removeCallbacks(progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                player.seekTo(bar.getProgress());
                if (player.isPlaying()) post(progress);
            }
        });
        duration = label("00:00", 12);
        speed = label("", 12);
        fullScreen = new ImageView(context);
        fullScreen.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(toggle);
        bottom.addView(position);
        bottom.addView(seek, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(duration);
        bottom.addView(speed);
        bottom.addView(fullScreen);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_media_previous);
        title = label("", 14);
        top.addView(back);
        top.addView(title);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    private TextView label(String text, int sp) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setTextSize(sp);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    /**
     * Minutes are not carried into hours, so 3,725,000 ms gives 3725 s, which shows as 62:05; the
     * library's formatter adds an hours field once there are any.
     */
    private static String time(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    public void setImage(int resId) {
        image.setImageResource(resId);
    }

    public ImageView imageView() {
        return image;
    }

    /** Plays at the given speed and shows its label (e.g. "1.5X") in the bar. */
    public void setSpeed(float value, String label) {
        player.setSpeed(value);
        speed.setText(label);
    }

    void onPlayStateChanged(int state) {
        removeCallbacks(progress);
        boolean ended = state == NiceVideoPlayer.STATE_COMPLETED || state == NiceVideoPlayer.STATE_ERROR;
        image.setVisibility(state == NiceVideoPlayer.STATE_PLAYING || state == NiceVideoPlayer.STATE_PAUSED ? GONE : VISIBLE);
        center.setVisibility(ended ? VISIBLE : GONE);
        center.setText(state == NiceVideoPlayer.STATE_ERROR ? "!" : "\u21BB");
        // The bar stays visible for as long as the video is preparing, playing or paused; the
        // library's controller hides its top and bottom bars a few seconds after showing them and
        // shows them again on a tap.
        bottom.setVisibility(ended ? GONE : VISIBLE);
        toggle.setText(state == NiceVideoPlayer.STATE_PAUSED ? "\u25B6" : "\u275A\u275A");
        if (state == NiceVideoPlayer.STATE_PLAYING) post(progress);
    }

    public void cancelUpdateProgressTimer() {
        removeCallbacks(progress);
    }

    public void reset() {
        cancelUpdateProgressTimer();
        image.setVisibility(VISIBLE);
        center.setVisibility(VISIBLE);
        center.setText("\u25B6");
        bottom.setVisibility(GONE);
        seek.setProgress(0);
        speed.setText("");
    }
}
