/*
 * Runs a queue of course-video downloads, one at a time, with each video's state kept through
 * DownLoadInfoDao. The running DownloadTask is held in the shared currentDownloader field.
 * onStartCommand reads an action and an optional Video from the intent: INIT queues the video as
 * WAIT and stores its priority in MMKV, PAUSE cancels the task or marks it paused, and NEXT_TASK
 * calls startDownload when the DAO reports work. startDownload and the PAUSE branch lock the same
 * instance, so they cannot interleave.
 */
package com.telriro.word.ui.course.service

import android.app.Service
import android.content.ContentValues
import android.content.Intent
import android.os.IBinder
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.telriro.word.ui.course.model.DownLoadInfoDao
import com.telriro.word.ui.course.model.Video
import com.tencent.mmkv.MMKV
import app.course.download.DownloadTask
import app.click.listener.FileKeyUtils
import event.CourseDownloadEvent
import app.ui.action.InputFocusRunnable
import app.ui.action.MultiActionRunnable
import app.media.StoragePaths
import java.io.File

class DownloaderService : Service() {

    lateinit var downLoadInfoDao: DownLoadInfoDao

    /**
     * Starts a task only when one is waiting and currentDownloader is empty; otherwise it does
     * nothing. The row is set to DOWNLOADING before its task is started.
     */
    @Synchronized
    fun startDownload() {
        val nextVideo = downLoadInfoDao.waitDownloadTask
        if (nextVideo != null && currentDownloader == null) {
            val values = ContentValues()
            values.put("state", "DOWNLOADING")
            downLoadInfoDao.updataDownLoadInfo(values, "course_id=?", arrayOf(nextVideo.videoId))
            val downloader = DownloadTask(this, nextVideo)
            currentDownloader = downloader
            downloader.start()
            LogUtils.d("准备下载的课程视频:" + nextVideo.videoName)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Fetched on every command, so the lateinit field is set before any branch or
        // startDownload reads it.
        downLoadInfoDao = DownLoadInfoDao.getInstance(applicationContext)
        var action: String?
        val video: Video?
        if (intent != null) {
            video = intent.getSerializableExtra("video") as Video?
            action = intent.action
        } else {
            action = ""
            video = null
        }
        LogUtils.d("action:" + action)
        if ("INIT" == action) {
            if (video != null) {
                // A video not yet stored is inserted as WAIT; an existing row is put back to WAIT
                // whatever its state. Rows are matched on course_id using the videoId.
                if (!downLoadInfoDao.requeryTaskIsExist(video.videoId)) {
                    video.state = "WAIT"
                    downLoadInfoDao.insert(
                        video.course,
                        video.videoId,
                        video.videoName,
                        video.videoPath,
                        video.state,
                        video.priority
                    )
                } else {
                    val values = ContentValues()
                    values.put("state", "WAIT")
                    downLoadInfoDao.updataDownLoadInfo(values, "course_id=?", arrayOf(video.videoId))
                }
                val mmkvSortFile = MMKV.mmkvWithID("mmkvSortFile")
                val file = File(StoragePaths.courseDownloadPath + video.course + File.separator + video.videoName + ".mp4")

                // Store the priority under the file's key, or under the current time if no key could be made
                val fileKey = FileKeyUtils.key(file.absolutePath) ?: System.currentTimeMillis().toInt().toString()
                mmkvSortFile.encode(fileKey,video.priority)
            }
            ThreadUtils.getMainHandler().postDelayed(MultiActionRunnable(this), 100L)
        } else if ("PAUSE" == action) {
            synchronized(this) {
                LogUtils.d("pauseDownLoadWork")
                val nextVideo = downLoadInfoDao.oneLoadingTask
                if (nextVideo != null) {
                    // With no loading task in the DAO, a PAUSE does nothing; otherwise the
                    // requested video is compared with the loading one.
                    if (video!!.videoId == nextVideo.videoId) {
                        val downloader = currentDownloader?.downloadTask
                        downloader?.cancel()
                        // Clearing the shared field lets a later startDownload begin a new task.
                        currentDownloader = null
                        nextVideo.state = "PAUSE"
                        CourseDownloadEvent("PAUSE", nextVideo).post()
                        LogUtils.d("暂停正在下载的任务:" + nextVideo.videoName)
                        val values = ContentValues()
                        values.put("state", "PAUSE")
                        downLoadInfoDao.updataDownLoadInfo(values, "course_id=?", arrayOf(nextVideo.videoId))
                        ThreadUtils.getMainHandler().postDelayed(InputFocusRunnable(this), 300L)
                    } else {
                        // Pausing a video other than the loading one only changes its stored state
                        // and posts the event; the running download goes on.
                        val values = ContentValues()
                        values.put("state", "PAUSE")
                        downLoadInfoDao.updataDownLoadInfo(values, "course_id=?", arrayOf(video.videoId))
                        video.state = "PAUSE"
                        CourseDownloadEvent("PAUSE", video).post()
                    }
                }
            }
        } else if ("NEXT_TASK" == action) {
            if (downLoadInfoDao.requeryHaveTask()) {
                startDownload()
            }
        }
        // 1 is Service.START_STICKY, so the system may recreate the service and pass a null
        // intent, which leaves action empty and matches no branch.
        return 1
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Static, and reachable from Java as a plain field; startDownload treats any non-null value as
     * a download in progress.
     */
    companion object {
        @JvmField
        var currentDownloader: DownloadTask? = null
    }

}
