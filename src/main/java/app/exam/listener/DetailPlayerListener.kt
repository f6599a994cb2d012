/*
 * On playback start, stores the track duration and its mm:ss text on the detail fragment, sizes
 * the seek bar to that duration, marks the play icon selected and draws progress once. It then
 * starts a once-per-second progress loop through the fragment's handler.
 */
package app.exam.listener

import android.os.Handler
import android.widget.ImageView
import android.widget.SeekBar
import app.media.AudioPlayer2
import date.DateUtils
import com.telriro.word.R
import com.telriro.word.ui.exam.fragment.DetailExamListenFragment

internal class DetailPlayerListener(private val fragment: DetailExamListenFragment) : AudioPlayer2.StartListener {
    override fun onStarted(startSource: Int) {
        // Falls back to 0 with no player; the seek bar max is this value and DetailSeekListener
        // passes progress straight to seekTo, so both use one unit.
        fragment.duration = fragment.player?.duration ?: 0L
        fragment.durationText = DateUtils.format(fragment.duration, "mm:ss")
        
        val seekBar = fragment.findCachedViewById(R.id.sb_seek_bar) as SeekBar?
        seekBar?.max = fragment.duration.toInt()
        
        val playState = fragment.findCachedViewById(R.id.iv_play_state) as ImageView?
        playState?.isSelected = true
        
        DetailExamListenFragment.updateProgress(fragment)
        
        // A handler is created only when none exists, so a later start does not add a second
        // progress loop; its first tick comes one second after the immediate update above.
        if (fragment.handler == null) {
            fragment.handler = Handler()
            fragment.handler?.postDelayed(DetailProgressRunnable(fragment), 1000L)
        }
    }
}
