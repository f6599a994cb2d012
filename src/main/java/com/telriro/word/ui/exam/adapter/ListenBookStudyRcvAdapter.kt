/*
 * Renders the study list as two row kinds chosen by the item's "type": 0 is a question stem and 2
 * is a question with its own nested answer list. StudyItemTypeProvider maps each item to one of
 * the two layouts registered in init. For type-2 rows, the nested RecyclerView gets a
 * ListenBookAnswerOptionAdapter once, and later binds of a recycled row only swap in new data and
 * pass reviewMode down. The review-mode state therefore moves from this adapter into each child
 * adapter at bind time.
 */
package com.telriro.word.ui.exam.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.view.customView.HtmlTextView2
import action.getDimensionPixelSize
import utils.getValue
import action.dpToPx
import utils.setVisible
import util.ColorResources
import html.HtmlFormatter
import app.click.listener.CallbackHandler
import style.RoundedBackgroundSpan

class ListenBookStudyRcvAdapter(data: MutableList<Map<String, Any>>) :
    BaseDelegateMultiAdapter<Map<String, Any>, BaseViewHolder>(data) {

    var itemClickListener: ItemClickListener? = null

    /**
     * Only stores the listener.
     */
    fun setAnswerClickListener(listener: ItemClickListener) { itemClickListener = listener }

    /**
     * Assigning this does not refresh anything by itself. Child adapters only pick up the value
     * when their rows are bound again.
     */
    var reviewMode = false

    init {
        // The registered type ids 0 and 2 must match the values in each item's "type", since
        // StudyItemTypeProvider returns that value with 2 as the fallback.
        setMultiTypeDelegate(StudyItemTypeProvider())
        getMultiTypeDelegate()?.addItemType(
            0, R.layout.item_listen_book_examok_stem
        )?.addItemType(
            2, R.layout.item_listen_book_examok_stem_2
        )
    }

    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        when (item.getValue("type", 2)) {
            0 -> {    //  试题题干
                val stem = holder.getViewOrNull<TextView>(R.id.tvStem)
                // The stem is built by appending, so it is cleared first to keep a recycled row
                // from piling up old text.
                stem?.text = ""
                stem?.let {
                    // SpanUtils.create() writes the rounded badge containing "no" (default "问题")
                    // into the TextView. The two spaces and the formatted content are then
                    // appended after it.
                    with(SpanUtils.with(it)) {
                        append(item.getValue("no", "问题"))
                        setVerticalAlign(SpanUtils.ALIGN_CENTER)
                        setFontSize(10, true)
                        setSpans(RoundedBackgroundSpan(
                            ColorResources.getColor(R.color.white),
                            ColorResources.getColor(R.color.textFF7272),
                            context.getDimensionPixelSize(R.dimen.space_dp_5)
                        ))
                    }.create()
                    it.append("  ")
                    it.append(HtmlFormatter().format(item.getValue("content", "")))
                }
            }
            2 -> {  //  题目
                holder.getViewOrNull<HtmlTextView2>(R.id.tv_title)?.setHtml(item.getValue("content", ""))
                val questionId = item.getValue("questionId", "")
                val questionValue = holder.getViewOrNull<RTextView>(R.id.tvQuestionType)
                if (questionId.isNotEmpty()) {
                    questionValue?.text = questionId
                    questionValue?.setVisible(true)
                } else {
                    questionValue?.setVisible(false)
                }
                // A row without a List under "answers" keeps whatever its nested list last showed.
                // The unchecked casts below assume the list holds Map<String, Any> elements.
                val answers = item.get("answers")
                if (answers is List<*>) {
                    val listView = holder.getViewOrNull<RecyclerView>(R.id.listView)
                    val answerAdapter = listView?.adapter
                    // No adapter means a freshly created holder: the layout manager, the 16dp
                    // divider and the click handler are attached here exactly once per nested
                    // list.
                    if (answerAdapter == null) {
                        listView?.layoutManager = LinearLayoutManager(context)
                        listView?.addItemDecoration(LinearItemDecoration(16.dpToPx()))
                        (ListenBookAnswerOptionAdapter(answers as MutableList<Map<String, Any>>).apply {
                            reviewMode = this@ListenBookStudyRcvAdapter.reviewMode
                        }).also { answerAdapter2 ->
                            listView?.adapter = answerAdapter2
                            // The handler is built from this holder and this adapter.
                            answerAdapter2.setOnItemClickListener(CallbackHandler(holder, this@ListenBookStudyRcvAdapter))
                        }
                    } else {
                        (answerAdapter as ListenBookAnswerOptionAdapter).apply {
                            // Data is replaced before reviewMode is set. Its setter refreshes only
                            // when the value differs from the one the recycled adapter had.
                            setNewInstance(answers as MutableList<Map<String, Any>>)
                            reviewMode = this@ListenBookStudyRcvAdapter.reviewMode
                        }
                    }
                }
            }
        }
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // The item view is tagged true for stem rows and false for question rows.
        viewHolder.itemView.setTag(viewType == 0)
        if (viewType == 2) {
            // Turning off change animations on the nested list makes its full refreshes redraw in
            // place instead of cross-fading.
            viewHolder.getViewOrNull<RecyclerView>(R.id.listView)?.also {
                (it.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
            }
        }
    }

    interface ItemClickListener {
        fun onItemClick(item: HashMap<String, Any>, position: Int)
    }
}
