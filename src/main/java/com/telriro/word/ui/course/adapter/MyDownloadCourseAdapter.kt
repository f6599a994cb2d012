/*
 * Binds DirInfo folders into rows and passes each row's taps to ClickActionListener with the
 * adapter and the item; deleteFile removes a folder from disk.
 */
package com.telriro.word.ui.course.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import com.telriro.word.ui.course.model.DirInfo
import listener.ClickActionListener
import java.io.File

/**
 * 已下载课程文件夹的Adapter：封面、名称、视频个数和大小；编辑模式下显示选择框
 */
class MyDownloadCourseAdapter(val activity: Context?, list: MutableList<DirInfo>) :
    BaseQuickAdapter<DirInfo, BaseViewHolder>(R.layout.item_download_dir, list) {

    @JvmField
    var editMode = false

    override fun convert(holder: BaseViewHolder, item: DirInfo) {
        holder.setText(R.id.tv_dir_name, item.name)
        // download is formatted as an integer, and size as text followed by M.
        holder.setText(R.id.tv_dir_info, String.format("已下载%d个  %sM", item.download, item.size))
        val defaultLoadImage = com.telriro.commonlib.R.mipmap.default_load_image
        // NONE skips Glide's disk cache, so the cover is read from the file each time rather than
        // from a stored copy.
        Glide.with(context).load(File(item.picPath)).diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(defaultLoadImage).error(defaultLoadImage).into(holder.getView<ImageView>(R.id.iv_dir_cover))
        val select = holder.getView<ImageView>(R.id.iv_select)
        select.visibility = if (editMode) View.VISIBLE else View.GONE
        select.isSelected = item.isSelect
        holder.itemView.setOnClickListener(ClickActionListener(this, item))
    }

    /** Deletes a course folder with everything in it. */
    fun deleteFile(dir: File) {
        // Removes the contents before the folder itself; the Boolean result is not passed on.
        dir.deleteRecursively()
    }
}
