/*
 * Binds DownFile rows and handles taps by mode. In edit mode the select icons show and a tap flips
 * the item's selection. Otherwise a tap opens MediaPlayerActivity on the file's path with no time
 * limit. The delete icon opens a confirm dialog whose positive action goes to
 * DownloadDialogListener with the adapter, the item and its position.
 */
package com.telriro.word.ui.course.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.course.ui.DownloadDialogListener
import app.dialog.DoubleChoiceDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import com.telriro.word.base.MediaPlayerActivity
import com.telriro.word.ui.course.activity.FinishDownloadActivity
import com.telriro.word.ui.course.model.DownFile
import media.NoOpListener
import java.util.Locale

/**
 * 已下载视频的Adapter：文件名、大小和观看进度。编辑模式下点击选择，否则在本地播放；删除图标删除一个文件。
 */
class FinishDownloadAdapter(val activity: FinishDownloadActivity, list: MutableList<DownFile>) :
    BaseQuickAdapter<DownFile, BaseViewHolder>(R.layout.item_finish_adapter, list) {

    @JvmField
    var editMode = false

    /**
     * Every switch clears all selections and rebinds all rows.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        data.forEach { it.isSelect = false }
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        // An out-of-range position is ignored.
        if (position in data.indices) removeAt(position)
    }

    override fun convert(holder: BaseViewHolder, item: DownFile) {
        holder.setText(R.id.tv_file_name, item.name.removeSuffix(".mp4"))
        // Bytes to megabytes, so 5242880 bytes shows as "5.00M".
        holder.setText(R.id.tv_file_size, String.format(Locale.CHINESE, "%.2fM", item.size / 1024.0 / 1024.0))
        // A negative progress means not watched, while 0 shows as 0%.
        holder.setText(R.id.tv_watch_progress, if (item.progress < 0) "未观看" else "已观看${item.progress}%")
        val select = holder.getView<ImageView>(R.id.iv_select)
        select.visibility = if (editMode) View.VISIBLE else View.GONE
        select.isSelected = item.isSelect
        // The delete icon is hidden in edit mode and shown otherwise.
        holder.setGone(R.id.iv_delete, editMode)
        holder.getView<View>(R.id.iv_delete).setOnClickListener {
            DoubleChoiceDialog.Builder(activity).apply {
                setTitle("提示")
                setMessage("是否删除该视频？")
                okText = "删除"
                // The position is read when the dialog opens, from the item's current place in the
                // data.
                positiveListener = DownloadDialogListener(this@FinishDownloadAdapter, item, getItemPosition(item))
                cancelText = "取消"
                negativeListener = NoOpListener
            }.create().show()
        }
        holder.itemView.setOnClickListener {
            if (editMode) {
                item.isSelect = !item.isSelect
                // Only this row is rebound.
                notifyItemChanged(getItemPosition(item))
            } else {
                activity.startActivity(Intent(activity, MediaPlayerActivity::class.java).apply {
                    // -1 and LOCAL_VIDEO make the player use the path unchanged, play it in full
                    // and save watch progress.
                    putExtra("keyFrame", -1)
                    putExtra("videoUrl", item.path)
                    putExtra("title", "LOCAL_VIDEO")
                    putExtra("videoName", item.name.removeSuffix(".mp4"))
                })
            }
        }
    }
}
