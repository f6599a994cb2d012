/*
 * Tracks user drags on the detail seek bar: seeking is true during a drag, and on release the
 * player seeks to the bar's position.
 */
package app.exam.listener

import android.widget.SeekBar
import com.telriro.word.ui.exam.fragment.DetailExamListenFragment

internal class DetailSeekListener(private val fragment: DetailExamListenFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        fragment.seeking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // -1 marks a null seek bar, so only a real bar triggers a seek; seeking is cleared in both
        // cases.
        val progress = seekBar?.progress ?: -1
        if (progress != -1) {
            fragment.player?.mediaPlayer?.seekTo(progress)
        }
        fragment.seeking = false
    }
}
