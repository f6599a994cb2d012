/*
 * Self-reposting poll that, every 300 ms while the activity's player exists, copies the player's
 * current position and duration into the normal or slow progress fields of the topic at position,
 * then refreshes that row. It stops only when mPlayer is null on a run or the runnable is removed
 * from the handler.
 */
package app.speak;

import com.telriro.word.ui.speak.activity.TopicTypeActivity;
import com.telriro.word.ui.speak.model.TopicEntity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TopicProgressUpdater implements Runnable {
    public final TopicTypeActivity activity;
    public final int position;

    public TopicProgressUpdater(TopicTypeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        if (activity.mPlayer != null) {
            TopicEntity topic = activity.adapter.getData().get(position);
            if (topic.isPlaying()) {
                IMediaPlayer mediaPlayer = activity.mPlayer.mediaPlayer;
                // A missing inner media player reports 0 for both values; the field is read again
                // before each call.
                topic.setProgress(mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0L);
                mediaPlayer = activity.mPlayer.mediaPlayer;
                topic.setMax(mediaPlayer != null ? mediaPlayer.getDuration() : 0L);
            } else if (topic.isPlayingSlow()) {
                IMediaPlayer mediaPlayer = activity.mPlayer.mediaPlayer;
                topic.setProgressSlow(mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0L);
                mediaPlayer = activity.mPlayer.mediaPlayer;
                topic.setMaxSlow(mediaPlayer != null ? mediaPlayer.getDuration() : 0L);
            }
            // This runs even when neither mode is playing, so the row is refreshed and polling
            // continues.
            activity.adapter.notifyItemChanged(position);
            activity.handler.postDelayed(this, 300);
        }
    }
}
