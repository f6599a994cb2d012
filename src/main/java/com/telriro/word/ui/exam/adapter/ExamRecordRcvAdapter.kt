/*
 * Renders an exam record as a flat list of rows, each a string-keyed map whose "type" entry
 * selects one of five layouts: question stem, example passage, choice question with nested
 * options, picture with optional HTML, and fill-in-the-blank. ExamRecordRcvTypeResolver and
 * convert both read that key, so a row's data lands in the layout registered for its type. Choice
 * rows host a nested RecyclerView whose ExamAnswerRecordOptionAdapter is created on the first bind
 * and refilled on later binds. Blank rows interleave text chunks with per-question labels and
 * answers, styled by each question's rightIden.
 */
package com.telriro.word.ui.exam.adapter

import android.content.Context
import action.DimensionUtils
import android.text.method.LinkMovementMethod
import android.widget.ImageView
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
import utils.MapUtils
import utils.ViewUtils
import app.media.DisplayUtil
import html.HtmlFormatter
import app.click.listener.ImageRequests
import org.sufficientlysecure.htmltextview.HtmlTextView
import util.ColorResources
import style.RoundedBackgroundSpan

/**
 * 考试记录列表适配器
 */
class ExamRecordRcvAdapter(data: MutableList<MutableMap<String, Any>>) :
    BaseDelegateMultiAdapter<MutableMap<String, Any>, BaseViewHolder>(data) {

    init {
        setMultiTypeDelegate(ExamRecordRcvTypeResolver())
        // Layouts are registered on the delegate set just above; a row's "type" value is looked up
        // among these five numbers.
        getMultiTypeDelegate()?.run {
            addItemType(0, R.layout.adapter_exam_record_stem)
            addItemType(1, R.layout.adapter_exam_record_example)
            addItemType(2, R.layout.adapter_exam_record_choice)
            addItemType(3, R.layout.adapter_exam_record_pic)
            addItemType(4, R.layout.adapter_exam_record_blank)
        }
    }

    override fun convert(holder: BaseViewHolder, item: MutableMap<String, Any>) {
        when (MapUtils.getValue(item, "type", 0)) {
            0 -> {
                val tvQuesStem: TextView? = holder.getViewOrNull<TextView>(R.id.tvQuesStem)
                tvQuesStem?.let {
                    // The text is cleared because the holder may be recycled from another row.
                    // SpanUtils.with binds the builder to this view, so create() writes the
                    // numbered badge into it.
                    it.text = ""
                    val sb = SpanUtils.with(it)
                    sb.append(MapUtils.getValue(item, "no", "问题"))
                    sb.setVerticalAlign(2)
                    // The number segment gets a RoundedBackgroundSpan built from two color
                    // resources and the space_dp_5 dimension.
                    sb.setSpans(
                        RoundedBackgroundSpan(
                            ColorResources.getColor(R.color.color_FFF6E9),
                            ColorResources.getColor(R.color.color_FFA105),
                            DimensionUtils.getDimensionPixelSize(context, R.dimen.space_dp_5)
                        )
                    )
                    // create() must run before the two appends because it replaces the view's text
                    // with the badge, so anything appended earlier would be lost; the stem content
                    // then follows two spaces after the badge.
                    sb.create()
                    it.append("  ")
                    it.append(HtmlFormatter().format(MapUtils.getValue(item, "content", "")))
                }
            }
            1 -> {
                val tvExample: HtmlTextView2? = holder.getViewOrNull<HtmlTextView2>(R.id.tvExample)
                tvExample?.setHtml(MapUtils.getValue(item, "example", ""))
            }
            2 -> {
                val tvExample: HtmlTextView2? = holder.getViewOrNull<HtmlTextView2>(R.id.tvQuesContent)
                tvExample?.setHtml(MapUtils.getValue(item, "content", ""))
                var id = MapUtils.getValue(item, "id", "")
                val tvQuesId: TextView? = holder.getViewOrNull<RTextView>(R.id.tv_quesId)
                // The question id label is shown only for a non-empty id and hidden otherwise, so
                // a recycled holder never keeps a previous row's id on screen.
                if (id.isNotEmpty()) {
                    tvQuesId?.text = id
                    tvQuesId?.let { ViewUtils.setVisible(it, true) }
                } else {
                    tvQuesId?.let { ViewUtils.setVisible(it, false) }
                }
                val answerList = item["answers"]
                // Options are rendered only when "answers" is a List; otherwise the nested list
                // keeps whatever it showed before.
                if (answerList is List<*>) {
                    val rcv = holder.getViewOrNull<RecyclerView>(R.id.rcv_options)
                    val adapter = rcv?.adapter
                    // On a holder's first bind, this sets up the layout manager, a 14 dp item
                    // decoration and the option adapter. Later binds of the same recycled holder
                    // only swap data through setNewInstance, which keeps decorations from piling
                    // up with every bind.
                    if (adapter == null) {
                        rcv?.layoutManager = LinearLayoutManager(context)
                        rcv?.addItemDecoration(LinearItemDecoration(DimensionUtils.dpToPx(14)))
                        rcv?.adapter =
                            ExamAnswerRecordOptionAdapter(answerList as MutableList<Map<String, Any?>>)
                    } else {
                        (adapter as ExamAnswerRecordOptionAdapter).setNewInstance(answerList as MutableList<Map<String, Any?>>)
                    }
                }
            }
            3 -> {
                // 处理图片类型
                val tvExample: HtmlTextView? = holder.getViewOrNull<HtmlTextView>(R.id.htvContent)
                val content = MapUtils.getValue(item, "content", "")
                // The HTML block appears only when content is non-empty, so a picture row can show
                // just the image.
                if (content.isNotEmpty()) {
                    tvExample?.setHtml(content)
                    tvExample?.let { ViewUtils.setVisible(it, true) }
                } else {
                    tvExample?.let { ViewUtils.setVisible(it, false) }
                }
                val iv_pic = holder.getViewOrNull<ImageView>(R.id.iv_pic)
                val path = MapUtils.getValue(item, "path", "")
                // A non-empty path makes the image view visible even when no context is available
                // to start the load; an empty path hides the view.
                if (path.isNotEmpty()) {
                    val context: Context? = context
                    // The same placeholder resource is passed to both load and error.
                    val defaultLoadImage = com.telriro.commonlib.R.mipmap.default_load_image
                    if (context != null && iv_pic != null) {
                        ImageRequests.buildRequest(context, path, defaultLoadImage)
                            .error(defaultLoadImage)
                            .into(iv_pic)
                    }
                    iv_pic?.let { ViewUtils.setVisible(it, true) }
                } else {
                    iv_pic?.let { ViewUtils.setVisible(it, false) }
                }
            }
            4 -> {
                val tvExample: TextView? = holder.getViewOrNull<TextView>(R.id.tvQuesStem)
                tvExample?.let {
                    it.text = ""
                    val sb = SpanUtils.with(it)
                    sb.append(MapUtils.getValue(item, "no", "问题"))
                    sb.setVerticalAlign(2)
                    // The badge is built like the stem row's, except that the number segment also
                    // gets setFontSize(10, true) before its span.
                    sb.setFontSize(10, true)
                    sb.setSpans(
                        RoundedBackgroundSpan(
                            ColorResources.getColor(R.color.color_FFF6E9),
                            ColorResources.getColor(R.color.color_FFA105),
                            DimensionUtils.getDimensionPixelSize(context, R.dimen.space_dp_5)
                        )
                    )
                    // As in the stem row, create() fills the view before the spaces and content
                    // are appended.
                    sb.create()
                    it.append("  ")
                    it.append(HtmlFormatter().format(MapUtils.getValue(item, "content", "")))
                }
                val id = MapUtils.getValue(item, "id", "")
                val tvQuesId: TextView? = holder.getViewOrNull<RTextView>(R.id.tv_quesId)
                if (id.isNotEmpty()) {
                    tvQuesId?.text = id
                    tvQuesId?.let { ViewUtils.setVisible(it, true) }
                } else {
                    tvQuesId?.let { ViewUtils.setVisible(it, false) }
                }
                // Both casts throw if "contents" or "questions" is missing or is not a list, so a
                // blank row must carry both keys; element types are not checked by these casts.
                val contents = item["contents"] as List<String>
                val questions = item["questions"] as ArrayList<HashMap<String, Any>>
                val textView = holder.getViewOrNull<TextView>(R.id.tvAnswer)
                textView?.let {
                    it.text = ""
                    // LinkMovementMethod is set so that link spans in the appended text respond to
                    // taps.
                    it.movementMethod = LinkMovementMethod.getInstance()
                    var spanIndex = 0
                    // Chunk i is followed by question i's label and answer only while i is below
                    // questions.size; any extra chunks are appended alone. For example, contents
                    // [A, B, C] with two questions reads A, q0, B, q1, C.
                    for (content in contents) {
                        val index = spanIndex
                        spanIndex++
                        it.append(HtmlFormatter().format(content))
                        if (index < questions.size) {
                            val current = questions[index]
                            // The question's own "content" value becomes its label, styled bold,
                            // underlined, sp_15 sized and in primary_color_2.
                            val no = MapUtils.getValue(current, "content", "")
                            val spanNo = SpanUtils()
                            spanNo.append(no)
                            spanNo.setBold()
                            spanNo.setFontSize(DisplayUtil.getDimen(R.dimen.sp_15), false)
                            spanNo.setUnderline()
                            spanNo.setForegroundColor(DisplayUtil.getColor(R.color.primary_color_2))
                            val spContent = spanNo.create()
                            it.append(spContent)
                            val inputAnswerContent =
                                MapUtils.getValue(questions[index], "inputAnswerContent", "")
                            val rightAnswerContent =
                                MapUtils.getValue(questions[index], "rightAnswerContent", "")
                            // rightIden, with 1 passed as fallback, sets the answer styling. 0
                            // shows only the input in err_text_color. Otherwise, an empty input
                            // shows only the correct answer in parentheses, and a non-empty input
                            // shows the input in ration_text_color followed by the parenthesised
                            // correct answer in err_text_color.
                            val rightIden = MapUtils.getValue(questions[index], "rightIden", 1)
                            if (rightIden == 0) {
                                val spanRight = SpanUtils()
                                spanRight.append(inputAnswerContent)
                                spanRight.setBold()
                                spanRight.setFontSize(
                                    DisplayUtil.getDimen(R.dimen.sp_15),
                                    false
                                )
                                spanRight.setUnderline()
                                spanRight.setForegroundColor(DisplayUtil.getColor(R.color.err_text_color))
                                val spanContentRight = spanRight.create()
                                it.append(spanContentRight)
                            } else {
                                if (inputAnswerContent.isEmpty()) {
                                    val spanRight = SpanUtils()
                                    spanRight.append("（正确答案：$rightAnswerContent）")
                                    spanRight.setBold()
                                    spanRight.setFontSize(
                                        DisplayUtil.getDimen(R.dimen.sp_15),
                                        false
                                    )
                                    spanRight.setUnderline()
                                    spanRight.setForegroundColor(DisplayUtil.getColor(R.color.err_text_color))
                                    val spanContentRight = spanRight.create()
                                    it.append(spanContentRight)
                                } else {
                                    val spanRight = SpanUtils()
                                    spanRight.append(inputAnswerContent)
                                    spanRight.setBold()
                                    spanRight.setFontSize(
                                        DisplayUtil.getDimen(R.dimen.sp_15),
                                        false
                                    )
                                    spanRight.setUnderline()
                                    spanRight.setForegroundColor(DisplayUtil.getColor(R.color.ration_text_color))
                                    // SpanUtils applies each set call to the segment appended just
                                    // before it, so this second append starts a new segment with
                                    // its own bold, size, underline and color.
                                    spanRight.append("（正确答案：$rightAnswerContent）")
                                    spanRight.setBold()
                                    spanRight.setFontSize(
                                        DisplayUtil.getDimen(R.dimen.sp_15),
                                        false
                                    )
                                    spanRight.setUnderline()
                                    spanRight.setForegroundColor(DisplayUtil.getColor(R.color.err_text_color))
                                    val spanContentRight = spanRight.create()
                                    it.append(spanContentRight)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onItemViewHolderCreated(
        viewHolder: BaseViewHolder,
        viewType: Int
    ) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // 标记题干行
        viewHolder.itemView.tag = viewType == 0
        // Only choice rows host the nested options list. Turning off change animations stops
        // SimpleItemAnimator from cross-fading option rows that are notified as changed. The cast
        // throws if the list's animator is of another type.
        when (viewType) {
            2 -> {
                viewHolder.getViewOrNull<RecyclerView>(R.id.rcv_options)
                    ?.itemAnimator
                    ?.run {
                        (this as SimpleItemAnimator).supportsChangeAnimations = false
                    }
            }
        }
    }
}
