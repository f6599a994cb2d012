/*
 * Shows media download progress in the activity's pb_progress bar and tv_progress text, then
 * starts the study screen. setTotalCount must run before onProgress, because the stored totalCount
 * decides how progress values are scaled. onFinished fills the bar, switches screens after a delay
 * chosen by studyMode, and, in the activity's lifecycle scope, preloads any paths still queued in
 * the presenter's repository.
 */
package app.wordbook.study

import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.telriro.word.R
import com.telriro.word.ui.wordBook.activity.WordBookStudyActivity
import com.telriro.word.ui.wordBook.bean.StudyMode
import utils.MapUtils
import app.download.PreloadMediaBlock
import app.util2.DeviceHelper
import kotlinx.coroutines.launch
import app.listener.ProgressListener
import kotlin.random.Random

/**
 * 监听资源下载进度，更新 UI 并在完成后启动学习模式
 */
class DownloadProgressListener(
    private val activity: WordBookStudyActivity
) : ProgressListener {
    
    /**
     * Stays 0 until setTotalCount runs, and 0 falls into the raw-progress branch of onProgress.
     */
    private var totalCount = 0
    
    override fun onFinished() {
        activity.findViewById<ProgressBar>(R.id.pb_progress)!!.max = 100
        activity.findViewById<ProgressBar>(R.id.pb_progress)!!.progress = 100
        
        LogUtils.d("下载完成，开始学习")
        
        // The 800 ms delay keeps the full bar visible before the screen changes.
        MapUtils.postDelayed(800L) {
            // 根据学习模式显示相应界面
            when (activity.studyMode) {
                // Spell review passes true and choice review passes false; study and trial both
                // open the study fragment, and any other mode shows nothing.
                StudyMode.MODE_SPELL_REVIEW -> {
                    WordBookStudyActivity.showReviewOrStudy(activity, true)
                }
                StudyMode.MODE_CHOICE_REVIEW -> {
                    WordBookStudyActivity.showReviewOrStudy(activity, false)
                }
                StudyMode.MODE_STUDY -> {
                    WordBookStudyActivity.showStudyFragment(activity)
                }
                StudyMode.MODE_TRIAL -> {
                    WordBookStudyActivity.showStudyFragment(activity)
                }
                else -> {}
            }
        }
        
        // 开始预加载
        activity.lifecycleScope.launch {
            val presenter = activity.getPresenter()
            val startTime = activity.startTime
            
            val repository = presenter.repository
            // Only paths left in the queue after the first download batch are preloaded, and only
            // once.
            if (!repository.isPreloaded && repository.pendingPaths.isNotEmpty()) {
                LogUtils.d("预加载")
                DeviceHelper.runSuspendBlock(
                    block = PreloadMediaBlock(repository, startTime)
                )
            }
        }
    }
    
    override fun onProgress(progress: Int) {
        when (totalCount) {
            1 -> {
                // With a single item, any progress report fills the bar.
                activity.findViewById<ProgressBar>(R.id.pb_progress)!!.progress = 100
            }
            2 -> {
                // Each item is worth 100 / 2 = 50, so progress 1 gives 50 and progress 2 gives
                // 100.
                activity.findViewById<ProgressBar>(R.id.pb_progress)!!.progress =
                    progress * (100 / totalCount)
            }
            else -> {
                activity.findViewById<ProgressBar>(R.id.pb_progress)!!.progress = progress
            }
        }
    }
    
    fun setTotalCount(count: Int) {
        if (count == 1 || count == 2) {
            activity.findViewById<ProgressBar>(R.id.pb_progress)!!.max = 100
            // 只有一两个资源时，先显示一个假进度
            MapUtils.postDelayed(200L) {
                val progressBar = activity.findViewById<ProgressBar>(R.id.pb_progress)!!
                // The placeholder is only set if no real progress has arrived in the first 200 ms.
                if (progressBar.progress < 1) {
                    // Draws a value from 10 to 29; because the generator is seeded with a
                    // constant, it is the same value on every call.
                    progressBar.progress = Random(1).nextInt(10, 30)
                }
            }
        } else {
            // For larger counts the bar's maximum is the item count, so each progress value is
            // used unscaled.
            activity.findViewById<ProgressBar>(R.id.pb_progress)!!.max = count
        }
        totalCount = count
        activity.findViewById<TextView>(R.id.tv_progress)!!.text = "资源正在下载中..."
    }
}
