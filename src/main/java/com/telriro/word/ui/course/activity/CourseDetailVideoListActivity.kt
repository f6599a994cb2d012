/*
 * Lists the videos of one course and lets the user download or play each one. launch passes
 * courseId, courseName and coverPath as extras, which initViews reads back. initData then requests
 * the video list, whose result and error go to CourseVideoListConsumer and SwitchConsumer.
 * Download progress arrives as CourseDownloadEvent on the main thread and replaces matching rows
 * in the adapter. startDownload hands a video to DownloaderService. playVideo prefers a finished
 * local file, then streams on Wi-Fi, and otherwise asks for confirmation. courseName names both
 * the title and the download folder used to build file paths.
 */
package com.telriro.word.ui.course.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.R
import com.telriro.word.base.MediaPlayerActivity
import com.telriro.word.ui.course.adapter.CourseDetailVideoListAdapter
import com.telriro.word.ui.course.model.DirInfo
import com.telriro.word.ui.course.model.DownLoadInfoDao
import com.telriro.word.ui.course.model.Video
import com.telriro.word.ui.course.service.DownloaderService
import com.tencent.mmkv.MMKV
import app.dialog.DoubleChoiceDialog
import app.course.download.DownloadTask
import event.CourseDownloadEvent
import app.dispatch3.IntentBuilder
import app.course.ui.CourseVideoDialogListener
import marker.BindEventBus
import media.NoOpListener
import app.media.StoragePaths
import app.net.ApiServices
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import params.RequestParams
import presenter.CourseVideoListConsumer
import app.ui.presenter2.SwitchConsumer
import request.RequestBodyBuilder
import scheduler.applySchedulers
import java.io.File
import io.reactivex.disposables.Disposable

/**
 * 课 程 简 介：列表视频
 */
@BindEventBus
class CourseDetailVideoListActivity : BaseWhiteStatusActivity() {
    /**
     * Every use goes through safe calls, so download events arriving before the adapter is set are
     * ignored.
     */
    var adapter: CourseDetailVideoListAdapter? = null
    var downloadInfoDao: DownLoadInfoDao? = null
    var courseId: String? = null
    /**
     * Besides the title, this is the subfolder name under courseDownloadPath used by playVideo and
     * openFinishDownload.
     */
    var courseName: String? = null
    var coverPath: String? = null
    /**
     * Kept so onDestroy can cancel a video list request that is still running.
     */
    private var videoRequest: Disposable? = null


    override fun initViews() {
        intent?.apply {
            // A missing courseId shows a toast and finishes the activity, and courseId is set to
            // an empty string rather than null.
            courseId = getStringExtra("courseId") ?: run {
                ToastUtils.showShort("加载异常!"); finish(); ""
            }
            courseName = getStringExtra("courseName") ?: ""
            coverPath = getStringExtra("coverPath") ?: ""
        }
        downloadInfoDao = DownLoadInfoDao.getInstance(applicationContext)
    }

    companion object {
        @JvmStatic
        fun launch(
            context: Context?,
            courseId: String?, courseName: String?, coverPath: String?
        ) {
            // A null context makes the launch a silent no-op.
            context ?: return
            val intent = IntentBuilder.build(
                context,CourseDetailVideoListActivity::class.java, "courseId", courseId)
            intent.putExtra("courseName", courseName)
            intent.putExtra("coverPath", coverPath)
            context.startActivity(intent)
        }
    }

    /**
     * Runs on the main thread because it changes adapter rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCourseDownLoadEvent(event: CourseDownloadEvent) {
        // DOWNLOADING replaces the row with the event's video unchanged, while FINISH and INIT
        // first force that state onto the video. Other states are ignored. Rows are matched by
        // videoId, and the return inside the inline forEachIndexed leaves the whole handler after
        // the first match.
        val state = event.state
        val video = event.video
        adapter?.data?.apply {
            if ("DOWNLOADING" == state) {
                forEachIndexed { index, any ->
                    if (video.videoId == (any as Video).videoId){
                        // 通知数据发生变化
                        adapter?.setData(index, video)
                        return
                    }
                }
            } else if ("FINISH" == state) {
                forEachIndexed { index, any ->
                    if (video.videoId == (any as Video).videoId){
                        // 通知数据发生变化
                        video.state = "FINISH"
                        adapter?.setData(index, video)
                        return
                    }
                }
            } else if ("INIT" == state) {
                forEachIndexed { index, any ->
                    if (video.videoId == (any as Video).videoId){
                        // 通知数据发生变化
                        video.state = "INIT"
                        adapter?.setData(index, video)
                        return
                    }
                }
            }

        }

    }

    fun startDownload(video: Video) {
        // 交给下载服务，以 INIT 动作开始
        video.state = "WAIT"
        val intent = Intent(this, DownloaderService::class.java).apply {
            putExtra("video", video)
            action = "INIT"
        }
        // If startService throws, the failure is only logged and the video keeps its WAIT state.
        try {
            startService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.a("后台服务启动失败!")
        }
    }

    override fun initData() {
        // The loading layout is shown before the request is sent.
        toggleLoading(true, null, LoadStatus.LAYOUT)
        val params = RequestParams(null)
        params.put("courseId", courseId)
        val token: String = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
        params.put("token", token)
        // applySchedulers wraps the call, and the result and error consumers both receive this
        // activity.
        videoRequest = applySchedulers(ApiServices.getService().getCourseVideos(RequestBodyBuilder.build(params)))
            .subscribe(
                CourseVideoListConsumer(this),
                SwitchConsumer(this)
            )

    }

    override fun onDestroy() {
        // The request is disposed before super.onDestroy, so no consumer callback reaches a
        // destroyed activity.
        videoRequest?.dispose()
        videoRequest = null
        super.onDestroy()
    }


    override fun initListeners() {
        findViewById<TextView>(R.id.tv_title).text = courseName
        // Refresh and load-more are both disabled, so the list is loaded once in initData.
        refreshLayout?.setEnableLoadMore(false)

        refreshLayout?.setEnableRefresh(false)
        // 关闭条目刷新动画
        val recyclerView = findViewById<RecyclerView>(R.id.rcv)
        if (recyclerView != null) {
            (recyclerView.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        }

    }

    fun showDialog(title: String, message: String, cancel: String, confirm: String, video: Video) {
        DoubleChoiceDialog.Builder(this).apply {
            setTitle(title)
            setMessage(message)
            cancelText = cancel
            negativeListener = NoOpListener
            okText = confirm
            // The listener here takes the video first, while playVideo's dialog passes the
            // activity first, so the two use different constructors.
            positiveListener = CourseVideoDialogListener(video, this@CourseDetailVideoListActivity)
        }
            .run {
                create().apply { show() }
            }
    }


    fun openFinishDownload(video: Video) {
        val dirInfo = DirInfo().apply {
            name = courseName
            // For example, with courseName "Math" and video.course "12", picPath is picturePath +
            // "12.jpg" and path is the absolute form of courseDownloadPath + "Math".
            picPath = StoragePaths.picturePath + video.course + ".jpg"
            path = File(StoragePaths.courseDownloadPath + courseName).absolutePath
        }
        val intent = Intent(this, FinishDownloadActivity::class.java)
        intent.putExtra("dirInfo", dirInfo)
        startActivity(intent)
    }


    fun playVideo(video: Video) {
        if ("FINISH" == video.state) {
            // The local file is expected at courseDownloadPath/courseName/videoName.mp4.
            val filename: String = (StoragePaths.courseDownloadPath + courseName + "/" + video.videoName
                    + ".mp4")
            val vFile = File(filename)
            // If the video is marked FINISH but the file is gone, control falls through to network
            // playback.
            if (vFile.exists()) {
                val videoUrl = vFile.absolutePath
                val videoName: String = video.videoName
                val intent = Intent(this, MediaPlayerActivity::class.java).apply {
                    putExtra("keyFrame", -1)
                    putExtra("videoUrl", videoUrl)
                    // The title extra marks whether videoUrl is a local path or the remote
                    // videoPath.
                    putExtra("title", "LOCAL_VIDEO")
                    putExtra("videoName", videoName)
                }
                startActivity(intent)
                ToastUtils.showShort("播放已下载的课程视频!")
                return
            }
        }

        // Only a Wi-Fi connection plays straight away. Any other connection, or none at all, shows
        // the data-usage prompt.
        if (NetworkUtils.isWifiConnected()) {
            val videoUrl = video.videoPath
            val videoName: String = video.videoName
            val intent = Intent(this, MediaPlayerActivity::class.java).apply {
                putExtra("keyFrame", -1)
                putExtra("videoUrl", videoUrl)
                putExtra("title", "NETWORK_VIDEO")
                putExtra("videoName", videoName)
            }
            startActivity(intent)
        } else {
            // 没有wifi环境的弹窗
            DoubleChoiceDialog.Builder(this).apply {
                setTitle("提示")
                setMessage("不在WIFI环境播放会消耗你的流量，是否继续播放？")
                cancelText = "取消"
                negativeListener = NoOpListener
                okText = "播放"
                positiveListener = CourseVideoDialogListener(this@CourseDetailVideoListActivity, video)
            }
                .run {
                    create().apply { show() }
                }
        }

    }


    override fun getLayoutId(): Int = R.layout.activity_course_detail_video_list


}
