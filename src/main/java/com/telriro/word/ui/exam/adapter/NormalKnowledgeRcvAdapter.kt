/*
 * Renders a knowledge-practice list in five layouts, chosen by each map row's "type": a numbered
 * head, an HTML example, a question with a nested option list, an image with optional HTML text,
 * and an answer passage with inline blanks. ItemTypeResolver supplies the type, and the init block
 * maps each code to a layout, so the codes used in convert and in init must stay in step. Question
 * and answer rows hand this adapter and their holder to CallbackHandler and KnowledgeClickSpan for
 * click handling. The adapter itself only stores callback and never calls it directly.
 */
package com.telriro.word.ui.exam.adapter

import android.text.method.LinkMovementMethod
import action.DimensionUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import utils.MapUtils
import utils.ViewUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.R.mipmap
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.view.customView.HtmlTextView2
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.click.listener.CallbackHandler
import app.click.listener.ImageRequests
import html.HtmlFormatter
import com.bumptech.glide.request.RequestOptions
import org.sufficientlysecure.htmltextview.HtmlTextView
import app.span.KnowledgeClickSpan
import style.RoundedBackgroundSpan
import util.ColorResources

/**
 * The data list becomes the adapter's backing list as is, viewed as Map<String, Any>. Rows are
 * read through MapUtils with defaults, so a missing key shows an empty or placeholder value; the
 * answer row's casts are the exception.
 */
class NormalKnowledgeRcvAdapter(
    name: String?,
    data: MutableList<out Map<String, Any?>>
) : BaseDelegateMultiAdapter<Map<String, Any>, BaseViewHolder>(data as MutableList<Map<String, Any>>) {

    /**
     * Listener contract for an answer choice: it carries the row position, the group index, the
     * user's answer and the analysis text.
     */
    interface AnswerCallback {
        fun onAnswerSelected(position: Int, groupIndex: Int, userAnswer: String, answerAnalysis: String)
    }
    
    /**
     * Set from outside; nothing in this class invokes it directly.
     */
    var callback: AnswerCallback? = null

    /**
     * Registration runs through ?.apply, so if the delegate were not set first, the layouts would
     * be silently skipped. Code 3 is the image row, even though convert handles it last.
     */
    init {
        setMultiTypeDelegate(ItemTypeResolver())
        getMultiTypeDelegate()?.apply {
            addItemType(0, R.layout.item_normal_knowledge_head)
            addItemType(1, R.layout.item_normal_knowledge_example)
            addItemType(2, R.layout.item_normal_knowledge_question)
            addItemType(3, R.layout.item_normal_knowledge_image)
            addItemType(4, R.layout.item_normal_knowledge_answer)
        }
    }

    /**
     * Binds one row by its "type". Types outside 0–4 match no branch and bind nothing.
     */
    override fun convert(h: BaseViewHolder, item: Map<String, Any>) {
        when (MapUtils.getValue(item, "type", 0)) {
            0 -> { // head
                val tvContent = h.getViewOrNull<TextView>(R.id.tv_content)
                // The text is cleared first. The badge is then built from "no" (the placeholder 问题
                // when absent) at 10dp with a rounded background. SpanUtils.create() writes the
                // badge into the TextView, so the appends below must come after it to follow the
                // badge.
                tvContent?.also {
                    it.text = ""
                    SpanUtils.with(it).apply {
                        append(MapUtils.getValue(item, "no", "问题"))
                        setVerticalAlign(2)
                        setFontSize(10, true)
                        setSpans(
                            RoundedBackgroundSpan(
                                ColorResources.getColor(R.color.white),
                                ColorResources.getColor(R.color.colorB),
                                DimensionUtils.getDimensionPixelSize(this@NormalKnowledgeRcvAdapter.context, R.dimen.space_dp_5)
                            )
                        )
                        create()
                    }
                    it.append("  ")
                    // Two spaces separate the badge from the content formatted by HtmlFormatter.
                    // An absent "content" leaves only the badge.
                    it.append(HtmlFormatter().format(MapUtils.getValue(item, "content", "")))
                }

            }
            1 -> { // example
                val contentTv = h.getViewOrNull<HtmlTextView2>(R.id.tv_example)
                // An absent "example" sets empty HTML; it does not hide the view.
                contentTv?.setHtml(MapUtils.getValue(item, "example", ""))
            }
            2 -> { // question
                val contentTv = h.getViewOrNull<HtmlTextView2>(R.id.tv_question)
                contentTv?.setHtml(MapUtils.getValue(item, "content", ""))
                val id = MapUtils.getValue(item, "id", "")
                val groupIdTv = h.getViewOrNull<RTextView>(R.id.group_id_tv)
                // The group label shows only for a non-empty "id". Holders are reused, so the else
                // branch is needed to hide a label left visible by an earlier row.
                if (id.isNotEmpty()) {
                    groupIdTv?.text = id
                    groupIdTv?.let { ViewUtils.setVisible(it, true) }
                } else {
                    groupIdTv?.let { ViewUtils.setVisible(it, false) }
                }
                val answers = item.get("answers")
                // Options are rendered only when "answers" is a list. Otherwise, the nested list
                // keeps whatever it showed for the previous row bound to this holder.
                if (answers is List<*>) {
                    val rv = h.getViewOrNull<RecyclerView>(R.id.rv)
                    val adapter = rv?.adapter
                    // The layout manager, the 16dp item decoration and the nested adapter are
                    // created once per holder, on its first bind. Later binds only swap the option
                    // list through setNewInstance, so no second decoration is stacked on the same
                    // RecyclerView.
                    if (adapter == null) {
                        rv?.layoutManager = LinearLayoutManager(context)
                        rv?.addItemDecoration(LinearItemDecoration(DimensionUtils.dpToPx(16)))
                        val adapter = ExamAnswerOptionAdapter(answers as MutableList<Map<String, Any?>>)
                        rv?.adapter = adapter
                        // The listener is attached only when the nested adapter is created, so it
                        // is not registered again on rebinds.
                        adapter.setOnItemClickListener(CallbackHandler(this, h))
                    } else {
                        (adapter as ExamAnswerOptionAdapter).setNewInstance(answers as MutableList<Map<String, Any?>>)
                    }
                }
            }
            4 -> { // answer
                val answer = MapUtils.getValue(item, "content", "")
                h.setText(R.id.tv_content, answer)
                // ll_content is hidden when "content" is empty.
                h.setGone(R.id.ll_content, answer.isEmpty())
                val id = MapUtils.getValue(item, "id", "")
                val groupIdTv = h.getViewOrNull<RTextView>(R.id.group_id_tv)
                // Same show/hide rule as the question row, for the same reason of holder reuse.
                if (id.isNotEmpty()) {
                    groupIdTv?.text = id
                    groupIdTv?.let { ViewUtils.setVisible(it, true) }
                } else {
                    groupIdTv?.let { ViewUtils.setVisible(it, false) }
                }
                // Both entries are cast with no fallback. An answer row must therefore carry
                // "contents" as a list of strings and "questions" as a list of maps.
                val answerItemList = item.get("contents") as List<String>
                val questionList = item["questions"] as ArrayList<HashMap<String, Any>>
                val contentTv = h.getViewOrNull<TextView>(R.id.tv_answer)
                contentTv?.also { tv ->
                    tv.text = ""
                    // LinkMovementMethod is what lets the click spans below receive taps.
                    tv.movementMethod = LinkMovementMethod.getInstance()

                    // Text fragments and blanks are interleaved: fragment i is followed by
                    // question i's content and answer i, when that question exists. For 3
                    // fragments and 2 questions, the text reads fragment0, q0, answer0, fragment1,
                    // q1, answer1, fragment2. Questions beyond the number of fragments are never
                    // shown.
                    answerItemList.forEachIndexed { index, it ->
                        tv.append(HtmlFormatter().format(it))
                        if (index < questionList.size) {
                            val questionContent =
                                MapUtils.getValue(questionList[index], "content", "")
                            tv.append(SpanUtils().apply {
                                append(questionContent)
                                setBold()
                                // setFontSize gets a pixel value from sp_15 with isDp false, so
                                // the size is applied in pixels.
                                setFontSize(MyApplication.getAppContext().resources.getDimensionPixelSize(R.dimen.sp_15), false)
                                setUnderline()
                                setForegroundColor(ColorResources.getColor(R.color.colorPrimary700))
                            }.create())
                            // Each question map must hold an "answer" map. When "userAnswer" is
                            // absent, the placeholder （填写答案） is shown, and the click span receives
                            // that same text as the answer.
                            val answerItem = questionList[index]["answer"] as Map<*, *>
                            val userAnswer = MapUtils.getValue(answerItem, "userAnswer", "（填写答案）")
                            tv.append(SpanUtils().apply {
                                append(userAnswer)
                                setBold()
                                setFontSize(MyApplication.getAppContext().resources.getDimensionPixelSize(R.dimen.sp_15), false)
                                setUnderline()
                                setForegroundColor(ColorResources.getColor(R.color.textColorE))
                                // The click span gets this adapter, the holder, the blank's index
                                // and the displayed texts, so each blank in one row is identified
                                // by its index.
                                setClickSpan(
                                    KnowledgeClickSpan(
                                        this@NormalKnowledgeRcvAdapter,
                                        h, index, questionContent, userAnswer
                                    )
                                )
                            }.create())
                        }

                    }
                }
            }
            // The HTML text and the image are shown or hidden independently, so a row may show
            // either, both or neither.
            3 -> {
                val tv = h.getViewOrNull<HtmlTextView>(R.id.tv_html_content)
                val content = MapUtils.getValue(item, "content", "")
                if (content.isNotEmpty()) {
                    tv?.setHtml(content)
                    tv?.let { ViewUtils.setVisible(it, true) }
                } else {
                    tv?.let { ViewUtils.setVisible(it, false) }
                }

                val iv = h.getViewOrNull<ImageView>(R.id.iv)
                val path = MapUtils.getValue(item, "path", "")
                if (path.isNotEmpty()) {
                    val context = context
                    // The corner radius is 5dp converted to pixels. default_load_image is passed
                    // to buildRequest and is also set as the error image.
                    val rounded = DimensionUtils.dpToPx(5)
                    // Loading needs both the adapter's context and the ImageView. If the context
                    // is null, the request is skipped but the view is still made visible.
                    context?.also { context ->
                        iv?.also { iv ->
                            val options = RequestOptions.bitmapTransform(RoundedCorners(rounded))
                            ImageRequests.buildRequest(context, path, mipmap.default_load_image).error(mipmap.default_load_image).centerCrop()
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .apply(options)
                                .into(iv)
                        }
                    }
                    iv?.let { ViewUtils.setVisible(it, true) }
                } else {
                    iv?.let { ViewUtils.setVisible(it, false) }
                }

            }
        }

    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // Tags each row view with true for head rows and false otherwise, so code that holds only
        // the view can tell head rows apart.
        viewHolder.itemView.setTag(viewType == 0)
        // Done once per holder at creation, because a question row's nested RecyclerView lives as
        // long as its holder. The cast assumes the nested list's animator is a SimpleItemAnimator.
        if (viewType == 2) {
            // Question item
            // Disable change animations
            val rv = viewHolder.getViewOrNull<RecyclerView>(R.id.rv)
            val itemAnimator = rv?.itemAnimator
            if (itemAnimator != null) {
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
        }

    }
}
