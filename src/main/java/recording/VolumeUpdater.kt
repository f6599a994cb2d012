/*
 * Polls the popup's recorder every 100 ms while a recording runs. It turns the peak amplitude into
 * a level for both volume views and advances the mm:ss clock once per second. It stops by not
 * rescheduling once recordStopped is set.
 */
package recording

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class VolumeUpdater : Runnable {

    private val popup: RecordPopup

    constructor(popup: RecordPopup) {
        this.popup = popup
    }

    override fun run() {
        if (popup.recordStopped) return

        var volume = 0
        val recorder = popup.recorder
        if (recorder != null) {
            val mediaRecorder = recorder.recorder
            if (mediaRecorder != null) {
                val amplitude = mediaRecorder.maxAmplitude.toDouble() / 1
                // The level is the integer part of 2·log10(amplitude) minus 3: amplitude 1000
                // gives 3, 32767 gives 6, and 1 or less gives -3.
                volume = (if (amplitude > 1.0) Math.log10(amplitude) * 20.0 / 10.0 else 0.0).toInt() - 3
            }
        }
        if (popup.leftVolumeView != null) {
            popup.rightVolumeView!!.setVolume(volume)
            popup.leftVolumeView!!.setVolume(volume)
        }
        popup.handler.postDelayed(this, 100L)

        val now = System.currentTimeMillis()
        // Each counted second restarts startTime, so the next one is counted at the first poll at
        // least 1000 ms later; e.g. 75 counted seconds show 01:15.
        if (now - popup.startTime >= 1000L) {
            popup.startTime = System.currentTimeMillis()
            popup.elapsedSeconds = popup.elapsedSeconds + 1
            val timeView = popup.timeView
            if (timeView != null) {
                val format = SimpleDateFormat("mm:ss", Locale.CHINA)
                // Elapsed time is a duration, so it is formatted without a local time offset
                format.timeZone = TimeZone.getTimeZone("UTC")
                timeView.text = format.format(
                    Date((popup.elapsedSeconds * 1000).toLong()),
                )
            }
        }
    }
}
