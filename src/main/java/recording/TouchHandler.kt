/*
 * Handles touches for two unrelated targets, chosen by constructor. In mode 0 it drives a
 * RecordPopup. A press starts the shared AudioRecorder writing to voicePath and schedules
 * VolumeUpdater. Release or cancel calls resetRecordUi. In mode 1 it opens the image viewer for
 * the link whose vertical span contains a released touch.
 */
package recording

import android.media.MediaRecorder
import android.view.MotionEvent
import android.view.View
import app.click.listener.AudioRecorder
import app.gallery.ImageViewerLauncher
import app.media.StoragePaths
import com.telriro.word.view.customView.HtmlTextView2
import java.io.File
import java.io.IOException

class TouchHandler : View.OnTouchListener {

    private val target: Any
    private val mode: Int

    /** Record popup touch handler */
    constructor(popup: RecordPopup) {
        mode = 0
        target = popup
    }

    /** Link tap handler */
    constructor(links: List<HtmlTextView2.Link>) {
        mode = 1
        target = links
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (mode != 0) {
            @Suppress("UNCHECKED_CAST")
            val links = target as List<HtmlTextView2.Link>
            val touchY = event.y.toInt()
            // Only the vertical position is compared, so any x inside a link's band counts; e.g.
            // top 200 with a drawable 150 tall accepts y from 200 to 350.
            for (link in links) {
                val top = link.top
                val bottom = top + link.drawable.bounds.height()
                if (touchY < top || touchY > bottom) continue
                // Other actions inside the band fall through, so only ACTION_UP opens the viewer
                // and consumes the event.
                if (event.action != MotionEvent.ACTION_UP) continue
                ImageViewerLauncher.openImages(view.context, link.url, "", view, false)
                return true
            }
            return false
        }

        val popup = target as RecordPopup
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val timeView = popup.timeView
                val topic = popup.topic
                // Creates the per-topic directory that holds voicePath, so the output file has an
                // existing parent.
                val recordDir = StoragePaths.recordPath + topic.topicId
                val dir = File(recordDir)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val outputPath = File(popup.voicePath).absolutePath
                // One AudioRecorder is shared across touches and created on first use; the popup
                // keeps a reference so VolumeUpdater and resetRecordUi reach the same recorder.
                if (AudioRecorder.instance == null) {
                    AudioRecorder.instance = AudioRecorder()
                }
                val recorder = AudioRecorder.instance
                popup.recorder = recorder
                if (recorder != null) {
                    if (recorder.recorder == null) {
                        recorder.recorder = MediaRecorder()
                    }
                    val mediaRecorder = recorder.recorder
                    // reset returns a reused MediaRecorder to its initial state, and the setters
                    // follow the order MediaRecorder requires: source, then format, then encoder,
                    // then output file.
                    mediaRecorder.reset()
                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT)
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT)
                    mediaRecorder.setOutputFile(outputPath)
                    // A failed prepare or start is logged and the gesture is declined, so the
                    // popup does not enter recording state.
                    try {
                        mediaRecorder.prepare()
                        mediaRecorder.start()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        popup.recordStopped = true
                        return false
                    } catch (e: RuntimeException) {
                        e.printStackTrace()
                        popup.recordStopped = true
                        return false
                    }
                }
                // Recording state begins here: the clock restarts at 00:00, the topic counts as
                // recorded, and the first VolumeUpdater run follows after 100 ms.
                popup.recordStopped = false
                popup.elapsedSeconds = 0
                timeView?.text = "00:00"
                popup.startTime = System.currentTimeMillis()
                topic.isHasRecord = true
                popup.handler.postDelayed(VolumeUpdater(popup), 100L)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A press whose recording did not start has nothing to stop or keep.
                if (popup.recordStopped) return false
                popup.resetRecordUi(
                    popup.topic,
                    popup.timeView,
                    popup.playImage,
                    popup.deleteImage,
                    popup.waveLayout,
                    popup.leftVolumeView,
                    popup.rightVolumeView,
                )
            }
        }
        // Both record branches leave the event unconsumed.
        return false
    }
}
