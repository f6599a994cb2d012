/*
 * A popup for hold-to-record audio about one topic entry, saved to voicePath. Its public fields
 * are shared state. TouchHandler starts the recorder and sets recordStopped, startTime and
 * elapsedSeconds. VolumeUpdater polls the recorder through handler to drive the volume views and
 * the clock. resetRecordUi ends a recording and reveals the play and delete buttons.
 */
package recording

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.click.ViewClickListener
import app.click.listener.AudioRecorder
import app.listener.ClickHandler
import app.media.AudioPlayer
import app.media.StoragePaths
import app.ui.list.BasePopupWindow
import com.blankj.utilcode.util.ScreenUtils
import com.telriro.commonlib.view.customView.VolumeProgressView
import com.telriro.word.R
import com.telriro.word.ui.speak.model.TopicEntity
import exam.popup.DismissHandler

class RecordPopup : BasePopupWindow {

    var topic: TopicEntity
    lateinit var voicePath: String
    var leftVolumeView: VolumeProgressView? = null
    var timeView: TextView? = null
    var rightVolumeView: VolumeProgressView? = null
    var playImage: ImageView? = null
    var recordImage: ImageView? = null
    var deleteImage: ImageView? = null
    var waveLayout: LinearLayout? = null
    /**
     * False while a recording runs; VolumeUpdater stops rescheduling itself once this is true.
     */
    var recordStopped = false
    var elapsedSeconds = 0
    var recorder: AudioRecorder? = null
    var player: AudioPlayer? = null
    /**
     * Start of the current one-second tick; VolumeUpdater moves it forward each time it counts a
     * second.
     */
    var startTime = 0L
    val handler = RecordHandler()

    constructor(context: Context, entity: TopicEntity) : super(context) {
        this.topic = entity
        // The recording sits in a per-topic directory, which TouchHandler creates before
        // recording, and is named by statementId.
        this.voicePath = StoragePaths.recordPath + topic.topicId + "/" + topic.statementId + "_record.mp3"
        init()
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * popup, so VolumeUpdater runs there.
     */
    class RecordHandler : Handler()

    override fun bindView(contentView: View?) {
        leftVolumeView = contentView?.findViewById(R.id.volume_left)
        timeView = contentView?.findViewById(R.id.time)
        rightVolumeView = contentView?.findViewById(R.id.volume_right)
        playImage = contentView?.findViewById(R.id.play)
        recordImage = contentView?.findViewById(R.id.voice)
        deleteImage = contentView?.findViewById(R.id.delete)
        waveLayout = contentView?.findViewById(R.id.wave_layout)
        rightVolumeView?.setOrientation(1)
        leftVolumeView?.setOrientation(3)
        width = ScreenUtils.getScreenWidth() / 2
        /**
         * Play and delete appear only when the topic already has a recording; the !! accesses
         * require both views in the layout.
         */
        if (topic.isHasRecord) {
            deleteImage!!.visibility = View.VISIBLE
            playImage!!.visibility = View.VISIBLE
        } else {
            deleteImage!!.visibility = View.INVISIBLE
            playImage!!.visibility = View.INVISIBLE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListeners() {
        setOnDismissListener(DismissHandler(this))
        recordImage?.setOnTouchListener(TouchHandler(this))
        playImage!!.setOnClickListener(ViewClickListener(this))
        deleteImage!!.setOnClickListener(ClickHandler(this))
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.popupwind_topic_voice
    }

    /** Reset record popup UI */
    fun resetRecordUi(
        entity: TopicEntity,
        timeView: TextView?,
        playImage: ImageView?,
        deleteImage: ImageView?,
        waveLayout: LinearLayout?,
        leftVolumeView: VolumeProgressView?,
        rightVolumeView: VolumeProgressView?,
    ) {
        // Needs recorder set by an earlier ACTION_DOWN in TouchHandler; setting recordStopped
        // halts VolumeUpdater at its next run.
        recorder!!.stopRecording()
        recordStopped = true
        entity.isHasRecord = true
        timeView?.text = "按住说话"
        // The slide-in runs only for the first recording, while both buttons are still hidden.
        if (playImage != null && playImage.visibility == View.INVISIBLE && deleteImage != null && deleteImage.visibility == View.INVISIBLE) {
            playImage.visibility = View.VISIBLE
            deleteImage.visibility = View.VISIBLE
            val parentWidth = waveLayout?.width ?: 0
            val halfWidth = parentWidth / 2
            val buttonWidth = deleteImage.width
            // Example: a 600 px wave layout and an 80 px delete button give 260, so delete starts
            // 260 px right and play 260 px left of their laid-out places, and both slide back over
            // 500 ms.
            val translateX = halfWidth - buttonWidth / 2
            TranslateAnimation(translateX.toFloat(), 0.0f, 0.0f, 0.0f).apply {
                duration = 500
                deleteImage.startAnimation(this)
            }
            TranslateAnimation(-translateX.toFloat(), 0.0f, 0.0f, 0.0f).apply {
                duration = 500
                playImage.startAnimation(this)
            }
        }
        // The volume bars drop to zero because no more samples arrive.
        rightVolumeView?.setVolume(0)
        leftVolumeView?.setVolume(0)
    }

    companion object {
        const val STATUS_NONE = 0
    }
}
