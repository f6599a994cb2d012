/*
 * Popup that shows one entry of wordList by index. It fills the name, a class-and-tone line, the
 * explanation, Chinese content, related knowledge with highlighting and the examples list. A
 * confirm button closes it, and a spell button opens WordSpellActivity with the current entry as
 * JSON. When keyDismissOnly is set, ordinary dismiss calls are ignored unless a key event caused
 * them, and confirm reports currIndex to listener. The layout depends on whether the device is a
 * tablet, and the width is inset from the screen width.
 */
package app.word.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.list.BasePopupWindow
import app.dialog.listener.OnIntCallback
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.wordBook.activity.WordSpellActivity
import com.telriro.word.ui.wordBook.adapter.ExamplesAdapter
import utils.MapUtils
import utils.ViewUtils
import json.JsonUtils
import action.DimensionUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ScreenUtils
import span.TextHighlighter
import textformat.TextAppender
import util.ColorResources

class WordDetailPopup constructor(
    context: Context,
    sticky: Boolean = false,
    initialIndex: Int = INITIAL_INDEX
) : BasePopupWindow(context) {
    /**
     * lateinit: showWord and the spell button throw if this is used before assignment.
     */
    lateinit var wordList: List<Map<String, Any>>
    var wordMap: Map<String, Any>? = null
    var examplesAdapter: ExamplesAdapter? = null
    /**
     * Index of the entry shown. The spell button and the confirm callback use it.
     */
    var currIndex = INITIAL_INDEX
    var sticky = false
    var enabled = true
    /**
     * When true, dismiss closes only for key events, and confirm reports currIndex to listener.
     */
    var keyDismissOnly = false

    init {
        init()
    }

    /**
     * In the default mode, every dismiss request closes the popup.
     */
    override fun dismiss() {
        if (!keyDismissOnly) {
            super.dismiss()
        } else {
            // Only a dismiss triggered by a key event (e.g. back) is honoured
            val trace = Exception().stackTrace
            if (trace.size >= 2 && "dispatchKeyEvent" == trace[1].methodName) {
                super.dismiss()
            }
        }
    }

    /**
     * Skips the key-event check so that the popup's own buttons can always close it.
     */
    private fun dismissNow() {
        super.dismiss()
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        // Tablets get the wide layout, and all other devices get the standard one.
        return if (DeviceUtils.isTablet()) {
            R.layout.popup_word_item_wide
        } else {
            R.layout.popup_word_item
        }
    }

    override fun initListeners() {
        // In key-only mode the popup closes and then passes currIndex to listener, if one is set.
        // Otherwise it just closes.
        setOnClick(R.id.tv_confirm) {
            if (keyDismissOnly) {
                keyDismissOnly = true
                dismissNow()
                if (listener != null) {
                    listener!!.onInt(currIndex)
                }
            } else {
                dismissNow()
            }
        }
        // 词句练习
        setOnClick(R.id.tv_word_spell) {
            // Wraps the current entry in a one-element list before converting it to JSON. If
            // showWord was never called, currIndex is 0, so the first entry is sent.
            if (wordList.isNotEmpty()) {
                val json = JsonUtils.listToJson(listOf(wordList[currIndex]))
                WordSpellActivity.start(context, json)
            }
        }
    }

    fun showWord(index: Int) {
        // An empty list, or an index at or past size, is ignored, and currIndex and the views stay
        // as they were.
        if (wordList.isEmpty() || index >= wordList.size) {
            return
        }
        currIndex = index
        wordMap = wordList[index]
        if (wordMap == null) {
            return
        }
        val e = wordMap
        val word = MapUtils.getValue(e!!, "word", "")
        setText(R.id.tv_word_name, word)

        // 词性语气
        val wordClass = StringBuilder()
        // Unlike the brief popup, this line has only word class and tone, with no difficulty.
        if (wordMap != null) {
            var text = MapUtils.getValue(wordMap!!, "wordClassName", "")
            if (text != null && text.isNotEmpty()) {
                TextAppender.append(wordClass, "", text, "")
            }
        }
        if (wordMap != null) {
            val text = MapUtils.getValue(wordMap!!, "tone", "")
            if (text != null && text.isNotEmpty()) {
                TextAppender.append(wordClass, "", "", text, "")
            }
        }

        setText(R.id.tv_word_remember, wordClass.toString())

        // 词语解释
        val wordChinese = MapUtils.getValue(wordMap!!, "wordChinese", "")
        // Text is set only when non-empty. Otherwise the view is just hidden.
        setVisible(R.id.tv_word_explain, wordChinese.isNotEmpty())
        if (wordChinese.isNotEmpty()) {
            setText(R.id.tv_word_explain, wordChinese)
        }
        // 中文内容
        val chineseContent = MapUtils.getValue(wordMap!!, "chineseContent", "")
        setVisible(R.id.tv_word_detail, chineseContent.isNotEmpty())
        if (chineseContent.isNotEmpty()) {
            setText(R.id.tv_word_detail, chineseContent)
        }

        // 相关知识
        val relevancyKnowledge = MapUtils.getValue(wordMap!!, "relevancyKnowledge", "")
        setVisible(R.id.ll_word_info, relevancyKnowledge.isNotEmpty())
        if (relevancyKnowledge.isNotEmpty()) {
            // Highlights occurrences of the word and its meaning when either appears in the
            // knowledge text.
            if (relevancyKnowledge.contains(word) || relevancyKnowledge.contains(wordChinese)) {
                val spannable = TextHighlighter.highlight(
                    ColorResources.getColor(R.color.color_12CEA0),
                    relevancyKnowledge,
                    arrayOf(word, wordChinese)
                )
                val wordInfo = findView<TextView>(R.id.tv_word_Info)
                wordInfo?.setText(spannable)
            } else {
                setText(R.id.tv_word_Info, relevancyKnowledge)
            }
        }
        // 练习例句
        val wordList = MapUtils.getMapList(wordMap!!, "examples")
        val wordExamples = findView<RecyclerView>(R.id.word_examples)
        if (wordExamples != null) {
            ViewUtils.setVisible(wordExamples, wordList != null && wordList.isNotEmpty())
        }
        if (wordList != null && wordList.isNotEmpty()) {
            var adapter = examplesAdapter
            // The first entry with examples sets up the list. Later entries reuse the adapter, so
            // decorations are never added twice.
            if (adapter == null) {
                adapter = ExamplesAdapter(wordList)
                this.examplesAdapter = adapter
                adapter.setKeywords(word, wordChinese)
                adapter.setOnItemClickListener(ExampleItemClickListener)
                wordExamples?.setLayoutManager(LinearLayoutManager(context))
                wordExamples?.addItemDecoration(
                    LinearItemDecoration(
                        DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_20)
                    ).apply { showLast = true })
                wordExamples?.setAdapter(adapter)
            } else {
                adapter.setKeywords(word, wordChinese)
                adapter.setList(wordList)
            }
        }
    }

    /**
     * Width is the screen width minus space_dp_40. For example, a 1080 px screen and a 120 px
     * dimension give 960 px.
     */
    override fun afterInflate() {
        setAnimationStyle(R.style.AnimCenter)
        setWidth(
            ScreenUtils.getScreenWidth() - MyApplication.getAppContext()
                .getResources()
                .getDimensionPixelSize(
                    R.dimen.space_dp_40
                )
        )
    }

    override fun bindView(view: View?) {
    }

    /**
     * Receives currIndex when confirm is tapped in key-only mode.
     */
    var listener: OnIntCallback? = null

    companion object {
        /**
         * Default for the constructor's initialIndex and the starting value of currIndex.
         */
        const val INITIAL_INDEX = 0
    }
}
