/*
 * Binds MyCourse rows into its own Holder and hands clicks and long clicks to an
 * OnItemClickListener set from outside. dataList may be null, and then no rows are shown. editMode
 * and each course's isSelect decide whether the select icons show and which are checked.
 */
package com.telriro.word.ui.course.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.net.Hosts
import com.bumptech.glide.Glide
import com.telriro.word.R
import com.telriro.word.ui.course.model.MyCourse

/**
 * 我的课程列表的Adapter：封面、课程名、老师和课时；编辑模式下显示选择框
 */
class MyCourseListAdapter(val activity: Activity, @JvmField var dataList: MutableList<MyCourse>?) :
    RecyclerView.Adapter<MyCourseListAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View, position: Int): Boolean
    }

    /**
     * With no listener set, a click does nothing and a long click is not consumed.
     */
    var onItemClickListener: OnItemClickListener? = null
    @JvmField
    var editMode = false

    /**
     * Each view is looked up once; a layout missing one of these ids throws when the holder is
     * created.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.iv_course_cover)!!
        val name: TextView = view.findViewById(R.id.tv_course_name)!!
        val teacher: TextView = view.findViewById(R.id.tv_teacher)!!
        val hours: TextView = view.findViewById(R.id.tv_course_time)!!
        val select: ImageView = view.findViewById(R.id.iv_select)!!
    }

    /**
     * Any mode change clears all selections, so each mode starts with nothing chosen.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        dataList?.forEach { it.isSelect = false }
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        val list = dataList ?: return
        if (position !in list.indices) return
        list.removeAt(position)
        notifyItemRemoved(position)
        // The rows after the removed one are rebound so their positions match; removing index 1 of
        // 5 leaves 4 rows and updates 3 of them from index 1.
        notifyItemRangeChanged(position, list.size - position)
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(activity).inflate(R.layout.my_course_list_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // getItemCount is 0 while dataList is null, so a bind only happens when there is a list.
        val course = dataList!![position]
        holder.name.text = course.courseName
        holder.teacher.text = String.format("主讲老师：%s", course.lecturer ?: "")
        // A missing lecturer or hour count shows as empty text after its label.
        holder.hours.text = String.format("课时：%s讲", course.classHours ?: "")
        val defaultLoadImage = com.telriro.commonlib.R.mipmap.default_load_image
        // Cover paths are relative to the media host; the default image shows while loading and on
        // failure.
        Glide.with(activity).load(Hosts.MEDIA + course.coverPath).placeholder(defaultLoadImage).error(defaultLoadImage)
            .into(holder.cover)
        holder.select.visibility = if (editMode) View.VISIBLE else View.GONE
        holder.select.isSelected = course.isSelect
        // adapterPosition is read at click time, so the index passed on is current after removals.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, holder.adapterPosition) }
        holder.itemView.setOnLongClickListener { onItemClickListener?.onItemLongClick(it, holder.adapterPosition) ?: false }
    }
}
