/*
 * Routes clicks for many screens through one listener class. Each constructor stores its argument
 * in target and fixes a type code from 0 to 9, and onClick switches on that code and casts target
 * back to the matching class. Adding a target means adding both a constructor and a branch, with
 * the same code in each. The record branch toggles voice playback through the shared
 * AudioPlayer.instance, which is rebound to whichever RecordPopup was clicked last.
 */
package app.click

import android.media.AudioManager
import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.dialog.DoubleShowToastDialog
import com.telriro.word.ui.user.activity.MyWordBookListActivity
import com.telriro.word.ui.user.activity.StudyReportShareActivity
import com.xiao.nicevideoplayer.TxVideoPlayerController
import app.popup.DateRangePopup
import recording.RecordPopup
import recording.RecordStateListener
import app.media.AudioPlayer
import app.media.AudioPreparedListener
import app.media.AudioCompletionListener
import app.media.SelectionBarController
import app.ui.list.DatePickerPopup
import app.dialog4.CountdownDialog
import java.io.File
import java.io.IOException

class ViewClickListener : View.OnClickListener {

    /**
     * Fixed by the constructor and never changed; a code that does not match target's real class
     * makes the cast in onClick throw.
     */
    val type: Int
    val target: Any

    constructor(listener: () -> Unit) : super() {
        type = 0
        target = listener
    }

    constructor(b: DoubleShowToastDialog) : super() {
        type = 1
        target = b
    }

    constructor(b: DatePickerPopup) : super() {
        type = 2
        target = b
    }

    constructor(b: DateRangePopup) : super() {
        type = 3
        target = b
    }

    constructor(b: RecordPopup) : super() {
        type = 4
        target = b
    }

    constructor(b: MyWordBookListActivity) : super() {
        type = 5
        target = b
    }

    constructor(b: StudyReportShareActivity) : super() {
        type = 6
        target = b
    }

    constructor(b: SelectionBarController<*>) : super() {
        type = 7
        target = b
    }

    constructor(b: CountdownDialog) : super() {
        type = 8
        target = b
    }

    constructor(b: TxVideoPlayerController) : super() {
        type = 9
        target = b
    }

    /**
     * Code 9 falls to the else branch, which also casts the clicked view to TextView and passes
     * its text to setSpeed with a fixed rate of 1.0.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                (target as () -> Unit)()
            }
            1 -> {
                val b = target as DoubleShowToastDialog
                b.dismiss()
                // The dialog is dismissed before cancelCallback runs; a null callback is skipped.
                b.cancelCallback?.invoke()
            }
            2 -> {
                (target as DatePickerPopup).dismiss()
            }
            3 -> {
                val b = target as DateRangePopup
                // The end must be strictly later than the start, so equal instants such as both
                // 1000 ms are rejected with a toast and the popup stays open.
                if (b.endCalendar.timeInMillis > b.startCalendar.timeInMillis) {
                    b.dismiss()
                    b.callback?.onRangeSelected(b.startCalendar.time, b.endCalendar.time)
                } else {
                    ToastUtils.showShort("结束时间不能比开始时间小，请重新选择!")
                }
            }
            4 -> {
                handleRecordClick(target as RecordPopup)
            }
            5 -> {
                val b = target as MyWordBookListActivity
                b.requestWordBooks(LoadStatus.LAYOUT)
            }
            6 -> {
                (target as StudyReportShareActivity).finish()
            }
            7 -> {
                val b = target as SelectionBarController<*>
                // A set exitCallback replaces the default exit, which turns off selection mode on
                // the adapter and edit mode on the controller.
                if (b.exitCallback != null) {
                    b.exitCallback?.invoke()
                } else {
                    b.adapter.changeSelectMode(false)
                    b.changeEditMode(false)
                }
            }
            8 -> {
                val b = target as CountdownDialog
                b.dismiss()
                b.onFinish?.invoke()
            }
            else -> {
                (target as TxVideoPlayerController).setSpeed(1.0f, (view as TextView).text.toString())
            }
        }
    }

    /**
     * A click while this popup's player is playing stops it; any other click starts the popup's
     * voice file. prepareAsync returns at once, and readiness reaches the prepared listener
     * attached here.
     */
    private fun handleRecordClick(b: RecordPopup) {
        val absolutePath = File(b.voicePath).absolutePath
        val recorder = b.player
        if (recorder != null && recorder.mediaPlayer?.isPlaying == true) {
            // Stop playback
            val r = b.player
            if (r != null && r.mediaPlayer != null) {
                // The listener hears onStopped before stop and release. mediaPlayer is then
                // nulled, so the next click takes the start branch and builds a fresh player.
                r.listener?.onStopped()
                r.mediaPlayer?.stop()
                r.mediaPlayer?.release()
                r.mediaPlayer = null
            }
        } else {
            // Start playback
            if (AudioPlayer.instance == null) {
                // The singleton is created on first use and shared by every popup, so assigning
                // the listener below moves state callbacks to this popup.
                AudioPlayer.instance = AudioPlayer()
            }
            AudioPlayer.instance.also {
                b.player = it
                it?.listener = RecordStateListener(b)
            }
            try {
                val r = b.player
                if (r != null) {
                    // Any earlier player is released before it is replaced, so repeated starts
                    // don't leave the old native player open.
                    r.mediaPlayer?.release()
                    r.mediaPlayer = MediaPlayer()
                    r.mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    r.mediaPlayer?.setOnPreparedListener(AudioPreparedListener(r))
                    r.mediaPlayer?.setOnCompletionListener(AudioCompletionListener(r))
                    r.mediaPlayer?.reset()
                    r.mediaPlayer?.setDataSource(absolutePath)
                    // Preparation runs asynchronously, and the end of playback goes to
                    // AudioCompletionListener.
                    r.mediaPlayer?.prepareAsync()
                }
            } catch (e: IOException) {
                // An IOException from setDataSource is logged, the player is released and the
                // listener is told playback stopped.
                e.printStackTrace()
                b.player?.mediaPlayer?.release()
                b.player?.mediaPlayer = null
                b.player?.listener?.onStopped()
            }
        }
    }
}
