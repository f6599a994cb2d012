/*
 * Reacts to countdown events on the exam screen: an alert moves the pager to the listening page,
 * then either dispatches a timer action or shows a start dialog, and completion opens the submit
 * dialog.
 */
package app.exam.callbacks

import androidx.viewpager.widget.ViewPager
import app.countdown.CountdownDisplay
import com.telriro.word.R
import com.telriro.word.ui.exam.activity.ExamMainActivity

class ExamMainListener(private val activity: ExamMainActivity) : CountdownDisplay.Listener {
    override fun onAlert(action: Boolean) {
        // Switch to the listening section page
        activity.findViewById<ViewPager>(R.id.vp).setCurrentItem(activity.titles.indexOf("听力"))
        if (action) {
            activity.dispatchTimerAction(activity, 1);
        } else {
            activity.showStartDialog("即将开始做听力题，请您准备。", "马上开始", 10L, 1);
        }
    }
    override fun onComplete() {
        activity.showSubmitDialog(false);
    }
}
