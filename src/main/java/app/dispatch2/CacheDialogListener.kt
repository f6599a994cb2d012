/*
 * Turns a dialog button click into one page-specific action. Each public constructor fixes a type
 * code from 0 to 5 by its argument's class, and onClick casts target back by that code. Type 4
 * runs a full cache clean: it dispatches two runnables, deletes filtered cache files, removes an
 * outdated downloaded APK, trims the video cache by size or age, empties the temp folder, deletes
 * the record, voice and video folders, and refreshes the settings item that shows the cache size.
 */
package app.dispatch2

import android.content.DialogInterface
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import utils.ClickDispatcher
import app.click.listener.FileSizeUtils
import app.dispatch.DispatchRunnable
import app.ui.action.UiActionRunnable
import app.media.ApkFileFilter
import app.media.StoragePaths
import files.CacheFileFilter
import com.blankj.utilcode.util.FileUtils

/**
 * 统一处理多个页面对话框按钮点击的 OnClickListener，通过 type 区分业务。
 */
class CacheDialogListener : DialogInterface.OnClickListener {
    /**
     * Set only through the constructors, so it always matches target's class; onClick depends on
     * that pairing for its casts to succeed.
     */
    val type: Int
    val target: Any

    /**
     * Private so callers cannot pair an arbitrary code with a target of the wrong class, which
     * would make the cast in onClick throw ClassCastException.
     */
    private constructor(type: Int, target: Any) {
        this.type = type
        this.target = target
    }

    // type=0: ImageRecyclerAdapter.CameraViewHolder
    constructor(holder: com.lzy.imagepicker.adapter.ImageRecyclerAdapter.CameraViewHolder) : this(0, holder)
    // type=1: ExamMainActivity
    constructor(activity: com.telriro.word.ui.exam.activity.ExamMainActivity) : this(1, activity)
    // type=2: ExamListenFragment
    constructor(fragment: com.telriro.word.ui.exam.fragment.ExamListenFragment) : this(2, fragment)
    // type=3: GrammarDetailFragment
    constructor(fragment: com.telriro.word.ui.grammar.fragment.GrammarDetailFragment) : this(3, fragment)
    // type=4: SettingMainActivity
    constructor(activity: com.telriro.word.ui.setting.activity.SettingMainActivity) : this(4, activity)
    // type=5: VocabularyBreakThroughActivity
    constructor(activity: com.telriro.word.ui.vocabulary.activity.VocabularyBreakThroughActivity) : this(5, activity)

    /**
     * The which argument is never read, so every button wired to this listener triggers the same
     * action for a given type.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                val holder = target as com.lzy.imagepicker.adapter.ImageRecyclerAdapter.CameraViewHolder
                dialogInterface.dismiss()
                // The adapter's activity serves as the toast context; the dialog is dismissed
                // first, then the camera-permission-denied message is shown.
                Toast.makeText(holder.adapter.mActivity, "权限被禁止，无法打开相机", Toast.LENGTH_SHORT).show()
            }
            1 -> {
                val activity = target as com.telriro.word.ui.exam.activity.ExamMainActivity
                dialogInterface.dismiss()
                activity.finish()
            }
            2 -> {
                val fragment = target as com.telriro.word.ui.exam.fragment.ExamListenFragment
                dialogInterface.dismiss()
                // Audio resumes before the list is scrolled back to its first position.
                fragment.playAudio()
                fragment.scrollToPositionWhenReady(0)
            }
            3 -> {
                val fragment = target as com.telriro.word.ui.grammar.fragment.GrammarDetailFragment
                dialogInterface.dismiss()
                // The cashier is opened with the fragment's lexiconId and a fixed order type of 6.
                com.telriro.word.ui.pay.activity.OrderCashierActivity.startWithIds(
                    context = fragment.context, lexiconId = fragment.lexiconId, type = 6
                )
            }
            4 -> {
                val activity = target as com.telriro.word.ui.setting.activity.SettingMainActivity
                dialogInterface.dismiss()
                try {
                    // Both dispatches share one try block, so an exception from either is printed
                    // and the file cleanup below still runs.
                    ThreadUtils.runOnUiThread(DispatchRunnable(activity as android.content.Context))
                    ClickDispatcher.execute(UiActionRunnable(activity))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // CacheFileFilter decides which files in the internal cache folder are removed.
                // The external cache folder is cleaned the same way, but only when the storage
                // state is "mounted".
                FileUtils.deleteFilesInDirWithFilter(Utils.getApp().getCacheDir(), CacheFileFilter())
                if ("mounted" == android.os.Environment.getExternalStorageState()) {
                    FileUtils.deleteFilesInDirWithFilter(Utils.getApp().getExternalCacheDir(), CacheFileFilter())
                }
                val basePath = StoragePaths.basePath
                val basePathDir = java.io.File(basePath)
                if (basePathDir.exists()) {
                    basePathDir.listFiles(ApkFileFilter)
                    try {
                        // The downloaded APK is removed only when its version code is not newer
                        // than the installed one. Installed 120 with an APK at 120 deletes it,
                        // while an APK at 121 is kept. An archive that cannot be parsed gives null
                        // info and version 0, so it is deleted.
                        val apkPath = StoragePaths.apkPath
                        val apkFile = java.io.File(apkPath)
                        if (apkFile.exists()) {
                            val packageManager = activity.getPackageManager()
                            val info = packageManager.getPackageArchiveInfo(apkPath, android.content.pm.PackageManager.GET_ACTIVITIES)
                            val apkVersionCode = info?.versionCode ?: 0
                            val currentVersionCode = AppUtils.getAppVersionCode()
                            if (apkVersionCode <= currentVersionCode) {
                                apkFile.delete()
                            }
                        }
                    } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                }
                // The video cache location depends on this value. When there is no external cache
                // folder, StoragePaths.videoCachePath is used; otherwise the folder named "video"
                // beside the external cache folder is used.
                val externalCacheDir = MyApplication.getAppContext().externalCacheDir
                if (externalCacheDir == null) {
                    val cachePath = StoragePaths.videoCachePath
                    val cacheDir = java.io.File(cachePath)
                    if (cacheDir.exists()) {
                        val size = FileSizeUtils.directorySize(cacheDir)
                        // Integer division truncates. 734,003,200 bytes gives exactly 700 and
                        // takes the trim-by-count path, while one byte less gives 699 and takes
                        // the age-based path.
                        val sizeInMB = size / 1024L / 1024L
                        if (sizeInMB >= 700L) {
                            val files = FileSizeUtils.listSortedFiles(cacheDir)
                            if (files != null) {
                                // At 700 MB or more, the first two fifths of the list are deleted
                                // regardless of age. 12 files give 24 / 5 = 4, while 1 or 2 files
                                // give 0. Which files come first depends on the order from
                                // FileSizeUtils.listFiles.
                                for (i in 0 until (files.size * 2) / 5) {
                                    files[i].delete()
                                }
                            }
                        } else {
                            // Below 700 MB no file is removed for its position in the list; files
                            // are removed only by their age.
                            val files = FileSizeUtils.listSortedFiles(cacheDir)
                            if (files != null) {
                                val currentTime = System.currentTimeMillis()
                                for (file in files) {
                                    val timeDiff = currentTime - file.lastModified()
                                    // A timestamp in the future counts as 0 days. 86,400,000 ms is
                                    // one day, so files 3 or more whole days old are deleted.
                                    val daysDiff = if (timeDiff < 0L) 0 else (timeDiff / 86400000L).toInt()
                                    if (daysDiff >= 3) {
                                        file.delete()
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Same size threshold, count rule and three-day age rule as the branch above,
                    // applied to the "video" folder next to the external cache folder.
                    val videoCacheDir = java.io.File(externalCacheDir.getParentFile(), "video")
                    if (videoCacheDir.exists()) {
                        val size = FileSizeUtils.directorySize(videoCacheDir)
                        val sizeInMB = size / 1024L / 1024L
                        if (sizeInMB >= 700L) {
                            val files = FileSizeUtils.listSortedFiles(videoCacheDir)
                            if (files != null) {
                                for (i in 0 until (files.size * 2) / 5) {
                                    files[i].delete()
                                }
                            }
                        } else {
                            val files = FileSizeUtils.listSortedFiles(videoCacheDir)
                            if (files != null) {
                                val currentTime = System.currentTimeMillis()
                                for (file in files) {
                                    val timeDiff = currentTime - file.lastModified()
                                    val daysDiff = if (timeDiff < 0L) 0 else (timeDiff / 86400000L).toInt()
                                    if (daysDiff >= 3) {
                                        file.delete()
                                    }
                                }
                            }
                        }
                    }
                }
                // The temp folder is emptied on every run, whatever the sizes computed below.
                FileUtils.deleteAllInDir(StoragePaths.tempPath)
                val recordPath = StoragePaths.recordPath
                val recordSize = FileSizeUtils.directorySize(java.io.File(recordPath))
                val voicePath = StoragePaths.basePath + "/cache/voice/"
                val voiceSize = FileSizeUtils.directorySize(java.io.File(voicePath))
                val videoPath = StoragePaths.basePath + "/cache/video/"
                // The total covers the record folder plus the voice and video folders under
                // basePath/cache. At zero, only the toast is shown. Otherwise all three folders
                // are deleted with their contents, a GC is requested, and the same success toast
                // is shown.
                val totalSize = recordSize + voiceSize + FileSizeUtils.directorySize(java.io.File(videoPath))
                if (totalSize <= 0L) {
                    ToastUtils.showShort("缓存清理成功")
                } else {
                    FileUtils.delete(java.io.File(recordPath))
                    val voiceDirPath = StoragePaths.basePath + "/cache/voice/"
                    FileUtils.delete(java.io.File(voiceDirPath))
                    val videoDirPath = StoragePaths.basePath + "/cache/video/"
                    FileUtils.delete(java.io.File(videoDirPath))
                    // Only a request to the runtime; it has no effect on which files were deleted.
                    Runtime.getRuntime().gc()
                    ToastUtils.showShort("缓存清理成功")
                }
                try {
                    // The item_clear_cache tip is set to a freshly computed cache size. Any
                    // exception here, such as a missing view, is printed and ignored, so the clean
                    // itself still counts as done.
                    val itemView = activity.findViewById<com.telriro.word.view.customView.CustomSettingItemView>(R.id.item_clear_cache)
                    itemView.setTipStr(FileSizeUtils.getCacheSize(activity))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                // Type 5 lands here: the dialog is dismissed and the vocabulary activity is
                // finished.
                val activity = target as com.telriro.word.ui.vocabulary.activity.VocabularyBreakThroughActivity
                if (dialogInterface != null) {
                    dialogInterface.dismiss()
                }
                activity.finish()
            }
        }
    }
}
