/*
 * When playback stops, for any stop reason, clears the selected state of the detail fragment's
 * play-state icon; a missing view is skipped by the null-safe call.
 */
package app.exam.listener

import android.widget.ImageView
import app.media.AudioPlayer2
import com.telriro.word.R
import com.telriro.word.ui.exam.fragment.DetailExamListenFragment

internal class DetailPlayStateListener(private val fragment: DetailExamListenFragment) : AudioPlayer2.PlaybackListener {
    override fun onStopped(stopReason: Int) {
        val playState = fragment.findCachedViewById(R.id.iv_play_state) as ImageView?
        playState?.isSelected = false
    }
}
