/*
 * Dispatches a dialog button click to one of eight screens or callbacks, picked by constructor and
 * stored as a kind number. Every branch first dismisses the dialog. It then shows a
 * camera-permission toast, declines a pending permission request, deletes selected downloads or
 * wrong-question logs, finishes a screen, or opens the VIP member center or the cashier. The
 * downloads branch touches shared state: it deletes files on disk, drops their entries from the
 * mmkvSortFile MMKV store, removes them from the activity's adapter, and then toggles edit mode.
 */
package app.dialog2

import android.content.DialogInterface
import android.widget.Toast
import com.blankj.utilcode.util.PermissionUtils
import com.lzy.imagepicker.ui.ImageGridActivity
import com.telriro.word.ui.course.activity.FinishDownloadActivity
import com.telriro.word.ui.course.model.DownFile
import com.telriro.word.ui.exam.fragment.MyWrongQuestionLogListFragment
import com.telriro.word.ui.grammar.activity.GrammarDetailActivity
import com.telriro.word.ui.index.fragment.HomeFragment
import com.telriro.word.ui.pay.activity.OrderCashierActivity
import com.telriro.word.ui.pay.activity.VipMemberCenterActivity
import com.telriro.word.ui.speak.activity.TopicTypeActivity
import com.telriro.word.ui.wordBook.activity.WordBookStudyActivity
import com.tencent.mmkv.MMKV
import app.click.listener.FileKeyUtils
import com.blankj.utilcode.util.FileUtils
import java.io.File

class ImageGridClickListener private constructor(val kind: Int, val target: Any) : DialogInterface.OnClickListener {
    constructor(activity: ImageGridActivity) : this(0, activity)
    constructor(shouldRequest: PermissionUtils.OnExplainListener.ShouldRequest) : this(1, shouldRequest)
    constructor(activity: FinishDownloadActivity) : this(2, activity)
    constructor(fragment: MyWrongQuestionLogListFragment) : this(3, fragment)
    constructor(activity: GrammarDetailActivity) : this(4, activity)
    constructor(fragment: HomeFragment) : this(5, fragment)
    constructor(activity: TopicTypeActivity) : this(6, activity)
    constructor(activity: WordBookStudyActivity) : this(7, activity)

    /**
     * dialog is declared non-null, so a null dialog passed from Java fails before any branch runs.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val activity = target as ImageGridActivity
                dialog.dismiss()
                Toast.makeText(activity.applicationContext, "权限被禁止，无法打开相机", Toast.LENGTH_SHORT).show()
            }
            1 -> {
                val shouldRequest = target as PermissionUtils.OnExplainListener.ShouldRequest
                dialog.dismiss()
                // Passing false tells the paused permission request not to go on.
                shouldRequest.start(false)
            }
            2 -> {
                val activity = target as FinishDownloadActivity
                val DEFAULT_INDEX = FinishDownloadActivity.DEFAULT_INDEX
                dialog.dismiss()

                val adapter = activity.adapter

                // If the activity has no adapter, nothing is deleted, but edit mode is still
                // toggled.
                if (adapter?.data != null) {
                    val mmkv = MMKV.mmkvWithID("mmkvSortFile")
                    val dataList = adapter.data
                    // 倒序删除选中的文件，并移除其在 MMKV 中的记录
                    for (j in dataList.size - 1 downTo 0) {
                        // Walking from the last index keeps lower indices valid after
                        // adapter.remove(j): with items 0 to 3 and items 1 and 3 selected, 3 goes
                        // first and item 1 keeps its index. Items that are not DownFile throw
                        // ClassCastException.
                        val file = dataList[j] as DownFile
                        if (file.isSelect) {
                            val filePath = file.path
                            FileUtils.delete(filePath)

                            val path = File(filePath).absolutePath
                            // When FileKeyUtils.key returns null, a key built from the current
                            // time, truncated to Int, is removed instead.
                            val keyIndex = FileKeyUtils.key(path) ?: System.currentTimeMillis().toInt().toString()

                            mmkv.remove(keyIndex)
                            adapter.remove(j)
                        }
                    }
                }
                activity.toggleEditMode()
            }
            3 -> {
                val fragment = target as MyWrongQuestionLogListFragment
                dialog.dismiss()
                fragment.deleteLogs(-1, 0)
            }
            4 -> {
                val activity = target as GrammarDetailActivity
                val INITIAL_COUNT = GrammarDetailActivity.INITIAL_COUNT
                dialog.dismiss()
                activity.finish()
            }
            5 -> {
                val fragment = target as HomeFragment
                val defaultRequestCode = HomeFragment.defaultRequestCode
                dialog.dismiss()
                VipMemberCenterActivity.launch(fragment.context, 0)
            }
            6 -> {
                val activity = target as TopicTypeActivity
                val defaultCode = TopicTypeActivity.defaultCode
                dialog.dismiss()
                // Only the type argument, 7, is set; the five id arguments are null.
                OrderCashierActivity.startWithIds(activity, null, null, null, null, null, 7)
            }
            else -> {
                val activity = target as WordBookStudyActivity
                val Companion = WordBookStudyActivity.Companion
                dialog.dismiss()
                activity.finish()
            }
        }
    }
}
