/*
 * Binds downloading videos to rows with a name, a progress bar and a state icon. On every bind it
 * also updates the hosting DownLoadingActivity's all-action label and icon, judged from the states
 * of the whole list.
 */
package com.telriro.word.ui.course.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import com.telriro.word.ui.course.activity.DownLoadingActivity
import com.telriro.word.ui.course.model.Video

/**
 * 下载中课程列表的Adapter
 */
class DownloadingAdapter(var activity: DownLoadingActivity?, data: MutableList<Video>) :
    BaseQuickAdapter<Video, BaseViewHolder>(R.layout.downloading_list_item, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Video) {

        val downloadName = helper.getView<TextView>(R.id.textView4)
        val downloadPb = helper.getView<ProgressBar>(R.id.progressBar)
        val iconStatus = helper.getView<ImageView>(R.id.down_arrow_iv)

        var percent: Double=0.0
        // A total of "0" gives 0 and avoids division by zero. Otherwise the percent uses
        // whole-number division before conversion: progress 50 of total 200 gives 25, and 1 of 3
        // gives 33.
        if ("0" == item.total) {
            percent = 0.0
            downloadPb.progress = percent.toInt()
        } else {
            percent = (item.progress.toLong() * 100 / item.total.toLong()).toDouble()
            downloadPb.progress = percent.toInt()
        }

        downloadName.text = item.videoName

        // WAIT, DOWNLOADING, PAUSE and FINISH each set an icon; any other state keeps whatever
        // icon the recycled view had.
        if ("WAIT" == item.state) {
            iconStatus.setImageResource(R.mipmap.btn_download_wait)
        } else if ("DOWNLOADING" == item.state) {
            downloadPb.progress = percent.toInt()
            iconStatus.setImageResource(R.mipmap.btn_download_start)
        } else if ("PAUSE" == item.state) {
            iconStatus.setImageResource(R.mipmap.btn_download_pause)
        } else if ("FINISH" == item.state) {
            iconStatus.setImageResource(R.mipmap.btn_download_finish)
        }

        // 设置进度条的颜色
        if ("PAUSE" == item.state) {
            downloadPb.progressDrawable =
                ResourcesCompat.getDrawable(context.resources, R.drawable.shape_progress_bar_red, null)
        } else {
            downloadPb.progressDrawable =
                ResourcesCompat.getDrawable(context.resources, R.drawable.shape_progress_bar, null)
        }

        // The first DOWNLOADING or WAIT row sets 全部暂停 and ends the scan. Otherwise PAUSE and
        // FINISH rows are counted, and the label becomes 全部开始 only when every row is one of them.
        // A mix that includes other states changes neither label, and a null activity skips both
        // updates.
        var pauseMark = 0
        if (data.size > 0) {
            for (i in data.indices) {
                if (data[i].state == "DOWNLOADING"
                    || "WAIT" == data[i].state
                ) {
                    if (activity != null) {
                        activity!!.allActionText.text = "全部暂停"
                        activity!!.allActionIcon.setImageResource(R.mipmap.btn_download_all_pause)
                    }
                    break
                } else if (data[i].state == "PAUSE" || data[i].state == "FINISH") {
                    pauseMark = pauseMark + 1
                }
            }
            if (pauseMark == data.size) {
                if (activity != null) {
                    activity!!.allActionText.text = "全部开始"
                    activity!!.allActionIcon.setImageResource(R.mipmap.btn_download_all_start)
                }
            }
        }
    }
}
