/*
 * Binds course videos to rows that show a title, a state icon and a download progress bar. At
 * construction it scans the course's download directory for .mp4 files. It marks a video FINISH
 * when its name plus .mp4 matches one of them, changing the Video objects in the given list.
 * convert then picks the icon, the bar visibility and the bar drawable from the state string, and
 * computes a percentage from progress and total.
 */
package com.telriro.word.ui.course.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import app.media.StoragePaths
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.course.model.DownFile
import com.telriro.word.ui.course.model.Video
import java.io.File
import java.util.ArrayList

/**
 * 课程视频列表的Adapter
 */
class CourseDetailVideoListAdapter(
    // 数据集合
    dataList: MutableList<Video>,
    // 课程目录
    var courseDir: String?
) : BaseQuickAdapter<Video, BaseViewHolder>(
    R.layout.list_item_course_video, dataList
) {
    /**
     * Names are compared exactly: a video named A matches only A.mp4. A file counts only if its
     * name is longer than five characters and ends in .mp4. A missing or empty directory leaves
     * every state unchanged.
     */
    init {
        val mData = data

        // 已下载好的文件列表
        val mDownFiles: ArrayList<DownFile> = ArrayList()
        val courseFile = File(StoragePaths.courseDownloadPath + courseDir)
        if (courseFile.exists()) {
            val files = courseFile.listFiles()
            if (files != null && files.isNotEmpty()) {
                for (f in files) {
                    val fileName = f.name
                    // 如果名称以.mp4结尾
                    if (fileName.length > 5
                        && ".mp4" == fileName.substring(fileName.length - 4, fileName.length)
                    ) {
                        mDownFiles.add(DownFile(f.name, f.path, false))
                    }
                }
                // 遍历有多少个已下载好的文件，和要下载的列表中的文件比较，判断下载状态
                for (i in mData.indices) {
                    for (j in mDownFiles.indices) {
                        if (mData[i].videoName + ".mp4" == mDownFiles[j].name) {
                            // 如果在已下载的文件中找到了，说明下载好了，把状态设置为：完成
                            mData[i].state = "FINISH"
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(
        helper: BaseViewHolder,
        item: Video
    ) {
        // The item's current position is looked up and written back into the Video on each bind.
        val position = getItemPosition(item)
        val video = data[position]
        video.position = position

        // 获取要下载的进度和总数，计算百分比
        val progress = video.progress
        val total = video.total
        // The percent is progress*100/total in floating point, truncated for the bar: progress 1
        // and total 3 give 33.33, shown as 33. A null total gives 0.
        val percent = if (total == null) 0.0 else progress.toLong().toDouble() * 100 / total.toLong()

        // 赋值，视频标题
        helper.setText(R.id.tv_item_video_title, video.videoName)
        //获取控件id
        val down_arrow_iv = helper.getView<ImageView>(R.id.down_arrow_iv)
        val iv_download_state = helper.getView<ImageView>(R.id.iv_download_state)
        val down_pb = helper.getView<ProgressBar>(R.id.down_pb)

        // INIT hides the bar; WAIT, DOWNLOADING and PAUSE show it with the percent. Any other
        // state, FINISH included, shows the finished icon and hides the bar.
        when {
            "INIT" == video.state -> {
                down_arrow_iv.setImageResource(R.mipmap.btn_download_normal)
                down_pb.visibility = View.GONE
            }

            "WAIT" == video.state -> {
                down_arrow_iv.setImageResource(R.mipmap.btn_download_wait)

                // 赋值，以及显示隐藏
                down_pb.progress = percent.toInt()
                down_pb.visibility = View.VISIBLE
            }

            "DOWNLOADING" == video.state -> {
                // 赋值，以及显示隐藏
                down_pb.progress = percent.toInt()
                down_pb.visibility = View.VISIBLE
                down_arrow_iv.setImageResource(R.mipmap.btn_download_start)
            }

            "PAUSE" == video.state -> {
                // 赋值，以及显示隐藏
                down_pb.progress = percent.toInt()
                down_pb.visibility = View.VISIBLE
                down_arrow_iv.setImageResource(R.mipmap.btn_download_pause)
            }

            else -> {
                down_arrow_iv.setImageResource(R.mipmap.btn_download_finish)
                down_pb.visibility = View.GONE
            }
        }

        // Paused rows use the red bar drawable and all other rows the default one; an empty
        // ColorDrawable is used if a drawable can't be loaded.
        if ("PAUSE" == video.state) {
            down_pb.progressDrawable = ContextCompat.getDrawable(
                MyApplication.getAppContext(),
                R.drawable.shape_progress_bar_red
            ) ?: ColorDrawable()
        } else {
            down_pb.progressDrawable = ContextCompat.getDrawable(
                MyApplication.getAppContext(),
                R.drawable.shape_progress_bar
            ) ?: ColorDrawable()
        }
    }
}
