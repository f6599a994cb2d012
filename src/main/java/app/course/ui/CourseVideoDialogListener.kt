/*
 * Dialog click listener for the course video list screen, where constructor argument order alone
 * selects the mode. Mode 0 plays the given video in MediaPlayerActivity, and mode 1 queues it for
 * download and refreshes the list.
 */
package app.course.ui

import android.content.DialogInterface
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.telriro.word.base.MediaPlayerActivity
import com.telriro.word.ui.course.activity.CourseDetailVideoListActivity
import com.telriro.word.ui.course.model.Video

class CourseVideoDialogListener : DialogInterface.OnClickListener {

    val activity: CourseDetailVideoListActivity

    val video: Video

    val mode: Int

    /**
     * Activity first gives mode 0, which plays the video.
     */
    constructor(activity: CourseDetailVideoListActivity, v: Video) {
        mode = 0

        this.activity = activity

        this.video = v
    }

    /**
     * Video first gives mode 1, which downloads the video.
     */
    constructor(v: Video, activity: CourseDetailVideoListActivity) {
        mode = 1

        this.activity = activity

        this.video = v
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                val videoUrl = video.videoPath

                val videoName = video.videoName

                val intent = Intent(activity, MediaPlayerActivity::class.java)
                intent.putExtra("keyFrame",-1)
                intent.putExtra("videoUrl", videoUrl)
                intent.putExtra("title", "NETWORK_VIDEO")
                intent.putExtra("videoName", videoName)
                activity.startActivity(intent)
                // Here the dialog is dismissed after startActivity, while the download branch
                // dismisses first.
                dialog.dismiss()
            }

            else -> {
                dialog.dismiss()

                // Only a video still in state "INIT" gets its course name and the toast, but
                // startDownload runs for every state.
                if ("INIT" == video.state) {
                    video.course = activity.courseName
                    ToastUtils.showShort ("已加入下载队列")
                }
                activity.startDownload(video)
                // The adapter is nullable, so the redraw is skipped when no adapter is set.
                activity.adapter?.notifyDataSetChanged()
            }
        }
    }
}
