package video

import android.content.Context

/** Remembers where each video (by url) was left, so playback can continue from there. */
object PlayPositionUtils {
    fun savePlayPosition(context: Context, url: String?, position: Long) {
        context.getSharedPreferences("NICE_VIDEO_PLAYER_PLAY_POSITION", Context.MODE_PRIVATE).edit().putLong(url, position).apply()
    }
}
