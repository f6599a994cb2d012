/*
 * Downloads one course video into a folder named after its course, saves byte progress to the
 * download table, and posts a CourseDownloadEvent whenever the video's state changes. start()
 * cancels any request already executed by this task, builds the URL from Hosts.MEDIA and the video
 * path, and hands a callback to HttpRequests. The callback updates the shared Video object and the
 * table row whose course_id equals the video id. On pause it keeps that row, while on failure or
 * completion it deletes the row, clears DownloaderService.currentDownloader and sends NEXT_TASK so
 * the service moves on.
 */
package app.course.download

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import app.click.listener.FileKeyUtils
import event.CourseDownloadEvent
import app.download.FileDownloadCallback
import app.net.Hosts
import app.media.HttpRequests
import app.media.StoragePaths
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.FileUtils
import com.telriro.word.ui.course.model.DownLoadInfoDao
import com.telriro.word.ui.course.model.Video
import com.telriro.word.ui.course.service.DownloaderService
import com.tencent.mmkv.MMKV
import okhttp3.Call
import net.dorrenex.RequestCall
import java.io.File

class DownloadTask(var context: Context, var video: Video) {
    @JvmField var downloadTask: RequestCall? = null

    /**
     * The course folder is this path followed directly by video.course, so any separator has to be
     * part of this value already.
     */
    private val basePath: String = StoragePaths.courseDownloadPath //存放路径
    private var downLoadInfoDao: DownLoadInfoDao = DownLoadInfoDao.getInstance(context.applicationContext)
    /**
     * Time of the last speed sample, in milliseconds; onProgress reads and updates it along with
     * lastBytes.
     */
    private var lastSpeedTime = 0L
    private var lastBytes = 0L
    fun start() {
        // Only a request whose call has actually executed is cancelled, so the same task can be
        // started again without two downloads writing the same file.
        if (downloadTask?.call?.isExecuted == true) {
            downloadTask?.cancel() // 取消下载
        }
        val file = File(basePath + video.course)
        if (!file.exists()) {
            file.mkdirs()
        }
        // If reading the video fields below throws, this stays empty and the URL is Hosts.MEDIA on
        // its own.
        var videoPath = ""

        try {
            video.state = "DOWNLOADING"
            downLoadInfoDao = DownLoadInfoDao.getInstance(context.applicationContext)
            videoPath = video.videoPath
            try {
                LogUtils.d("videoPath:$videoPath")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Both are reset so that the first progress callback after a start takes a sample right
        // away, because its current time minus 0 is at least 1000.
        lastSpeedTime = 0L
        lastBytes = 0L
        downloadTask = HttpRequests.instance.download(
            Hosts.MEDIA + videoPath,
            basePath + video.course + File.separator + video.videoName,
            object : FileDownloadCallback() {
                override fun onProgress(progress: Float, bytes: Long, total: Long, id: Int) {
                    if (total <= bytes) {
                        video.state = "FINISH"
                    } else {
                        video.state = "DOWNLOADING"
                    }

                    // 计算下载速度
                    val currentTime = System.currentTimeMillis()
                    // The speed is only sampled at least 1000 ms apart. For example, a sample at
                    // t=10000 with 200000 bytes and a callback at t=11050 with 650000 bytes gives
                    // downloadSpeed 450000. Callbacks inside the window leave the value unchanged.
                    if (currentTime - lastSpeedTime >= 1000) {
                        video.downloadSpeed = bytes - lastBytes
                        lastBytes = bytes
                        lastSpeedTime = currentTime
                    }

                    // Both the Video and the table store the byte counts as strings.
                    video.progress = bytes.toString()
                    video.total = total.toString()
                    val values = ContentValues().apply {
                        put("total", total.toString())
                        put("progress", bytes.toString())
                    }
                    downLoadInfoDao.updataDownLoadInfo(
                        values, "course_id=?", arrayOf(
                            video.videoId
                        )
                    )
                    video.state = "DOWNLOADING"
                    // An event is posted on every progress callback, not only when the state
                    // changes.
                    CourseDownloadEvent("DOWNLOADING", video).post()
                }

                // The request's success callback is treated as a pause. The row is kept with state
                // PAUSE so its progress survives, and no next task is requested.
                override fun onSuccess(call: Call, id: Int) {
                    ToastUtils.showShort(video.videoName + "下载暂停")
                    DownloaderService.currentDownloader = null
                    video.state = "PAUSE"
                    CourseDownloadEvent("PAUSE", video).post()
                    val values = ContentValues().apply {
                        put("state", "PAUSE")
                    }
                    downLoadInfoDao.updataDownLoadInfo(
                        values, "course_id=?", arrayOf(
                            video.videoId
                        )
                    )
                }

                // On failure the row is deleted and the state goes back to INIT, and then the
                // service is told to start the next queued task.
                override fun onError(call: Call, exception: Exception, id: Int) {
                    LogUtils.d("failure：" + exception.message)
                    ToastUtils.showShort(video.videoName + "下载失败")
                    downLoadInfoDao.deleteDownLoadInfo("course_id=?", arrayOf(
                        video.videoId
                    ))
                    DownloaderService.currentDownloader = null
                    video.state = "INIT"
                    CourseDownloadEvent("INIT", video).post()

                    val intent = Intent(context, DownloaderService::class.java)
                    intent.action = "NEXT_TASK"
                    try {
                        // startService can throw when the app may not start a service, so the
                        // failure is only logged.
                        context?.startService(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.a("后台服务启动失败!")
                    }
                }

                // Sends both completion callbacks through onFileReady so they share one path.
                override fun onResponse(response: File?, id: Int) {
                    onFileReady(response, id)
                }

                override fun onFileReady(file: File?, id: Int) {
                    //文件下载完毕
                    if (file == null) {
                        ToastUtils.showShort("下载失败!")
                        return
                    }
                    // 将下载文件重命名为 视频名.mp4
                    val newName = video.videoName + ".mp4"
                    // b is true when the file already has newName or was renamed to it. It is
                    // false if the file is missing, if newName is blank, if a file with
                    // newName already exists, or if the rename fails.
                    val b = FileUtils.rename(file, newName)

                    // A File keeps its path after a rename, so the cache key comes from the path
                    // the file was downloaded to.
                    MMKV.mmkvWithID("mmkvVideoCacheFile").removeValueForKey(FileKeyUtils.key(file.absolutePath))

                    LogUtils.d("下载完成，修改名字：$b")
                    downLoadInfoDao.deleteDownLoadInfo(
                        "course_id=?",
                        arrayOf(
                            video.videoId
                        )
                    )
                    // Same ending as the failure path, but the state is FINISH.
                    DownloaderService.currentDownloader = null
                    video.state = "FINISH"
                    CourseDownloadEvent("FINISH", video).post()
                    val intent = Intent(context, DownloaderService::class.java)
                    intent.action = "NEXT_TASK"
                    try {
                        context?.startService(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.a("后台服务启动失败!")
                    }
                }
            },
            0L,
            true
        )
    }

    companion object {
        /**
         * Always null; it is a typed constant for "no task".
         */
        val NO_TASK: DownloadTask? = null
    }
}
