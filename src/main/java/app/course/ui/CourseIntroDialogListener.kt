/*
 * Dialog click listener for the course intro screen that always dismisses the dialog, then acts by
 * mode and flag. In mode 0 it starts payment or opens the course's video list, and in mode 1 it
 * launches MediaPlayerActivity with or without the course's keyframe and pay model. In mode 2 it
 * opens the app's system settings page or runs a callback. The constructor used fixes both mode
 * and the type stored in target, and onClick casts target back by mode, so the two must stay
 * paired.
 */
package app.course.ui

import android.content.DialogInterface
import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.AppUtils
import com.telriro.word.base.MediaPlayerActivity
import com.telriro.word.ui.course.activity.CourseDetailVideoListActivity
import com.telriro.word.ui.course.activity.CourseIntroduceActivity

class CourseIntroDialogListener : DialogInterface.OnClickListener {

    /**
     * Picks the branch in onClick: the activity constructor supplies 0 or 1, and the callback
     * constructor always gives 2.
     */
    val mode: Int

    /**
     * Holds a CourseIntroduceActivity in modes 0 and 1, or a () -> Unit in mode 2, and is cast
     * back in onClick.
     */
    val target: Any

    /**
     * Chooses between the two actions inside each mode.
     */
    val flag: Boolean

    /**
     * model must be 0 or 1, because any other value reaches the else branch, which casts the
     * activity to a function and throws ClassCastException.
     */
    constructor(flag: Boolean, activity: CourseIntroduceActivity, model: Int) {
        mode = model

        this.target = activity

        this.flag = flag
    }

    /**
     * Always mode 2: onClick opens app settings when flag is true and runs callback when it is
     * false.
     */
    constructor(flag: Boolean, callback: () -> Unit) {
        mode = 2

        this.target = callback

        this.flag = flag
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                val activity = this.target as CourseIntroduceActivity

                dialog.dismiss()

                if (flag) {

                    activity.startPayment()

                } else {
                    // Course id, name and cover path travel as intent extras so the list screen
                    // does not need the intro activity.
                    val courseId = activity.courseId

                    val courseName = activity.courseName

                    val coverPath = activity.coverPath

                    val intent = Intent(activity, CourseDetailVideoListActivity::class.java)
                    intent.putExtra("courseId", courseId)
                    intent.putExtra("courseName", courseName)
                    intent.putExtra("coverPath", coverPath)

                    activity.startActivity(intent)
                }

            }

            1 -> {

                val activity = target as CourseIntroduceActivity

                dialog.dismiss()

                if (flag) {

                    val courseId = activity.courseId

                    val videoPath = activity.videoPath

                    val courseName = activity.courseName

                    val payModel = activity.payModel

                    // The flag-true path sends the activity's keyFrame, courseId and payModel to
                    // the player.
                    val keyframe = activity.keyFrame

                    val intent = Intent(activity, MediaPlayerActivity::class.java)
                    intent.putExtra("keyFrame", keyframe)
                    intent.putExtra("videoUrl", videoPath)
                    intent.putExtra("courseId", courseId)
                    intent.putExtra("title", "NETWORK_VIDEO")
                    intent.putExtra("videoName", courseName)
                    intent.putExtra("payModel", payModel)

                    activity.startActivity(intent)

                } else {

                    val videoPath = activity.videoPath

                    val courseName = activity.courseName

                    val intent = Intent(activity, MediaPlayerActivity::class.java)
                    // This path sends keyFrame -1 instead of the activity's value and omits
                    // courseId and payModel.
                    intent.putExtra("keyFrame", -1)
                    intent.putExtra("videoUrl", videoPath)
                    intent.putExtra("title", "NETWORK_VIDEO")
                    intent.putExtra("videoName", courseName)

                    activity.startActivity(intent)
                }

            }

            else -> {

                // Unchecked cast that holds only because mode 2 comes from the constructor that
                // stores a lambda.
                val callback = target as () -> Unit

                dialog.dismiss()
                if (flag) {
                    // Opens the system details page for this app.
                    AppUtils.launchAppDetailsSettings()
                } else {
                    callback()
                }
            }
        }
    }
}
