/*
 * Popup that renders one entry of wordList, picked by index, into its views. It shows the word
 * name, a line of class, difficulty and tone, an explanation, Chinese content, related knowledge
 * with the word highlighted, and a list of examples. Callers must assign wordList before calling
 * showWord. The examples adapter is created on the first entry that has examples and reused for
 * later entries.
 */
package app.word.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.list.BasePopupWindow
import app.ui.list.PopupDismissDispatcher
import app.dialog.listener.OnIntCallback
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.ui.wordBook.adapter.ExamplesAdapter
import utils.MapUtils
import utils.ViewUtils
import action.DimensionUtils
import span.TextHighlighter
import textformat.TextAppender
import util.ColorResources

class WordBriefPopup constructor(
    context: Context,
    sticky: Boolean = false,
    currIndex: Int = INITIAL_INDEX
) : BasePopupWindow(context) {
    /**
     * lateinit: showWord throws UninitializedPropertyAccessException if this has not been
     * assigned.
     */
    lateinit var wordList: List<Map<String, Any>>
    /**
     * Entry shown most recently. It is replaced on each in-range showWord call.
     */
    var wordMap: Map<String, Any>? = null
    /**
     * Created once, when the first entry with examples is shown. Later entries only swap its
     * keywords and list.
     */
    var examplesAdapter: ExamplesAdapter? = null
    /**
     * Starts at 0 and changes only when showWord accepts an index.
     */
    var currIndex = 0
    var listener: OnIntCallback? = null

    init {
        init()
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.popup_word_explain
    }

    override fun initListeners() {
        setOnClick(R.id.iv_close) {
            dismiss()
        }
        // Dismiss events are forwarded to PopupDismissDispatcher together with this popup.
        setOnDismissListener(PopupDismissDispatcher(this))
    }

    override fun bindView(view: View?) {
    }

    fun showWord(index: Int) {
        // An empty list, or an index at or past size, returns before any field or view changes.
        // For example, index 3 with 3 entries is ignored.
        if (wordList.isEmpty() || index >= wordList.size) {
            return
        }
        currIndex = index
        wordMap = wordList.get(index)
        if (wordMap == null) return
        val e = wordMap
        // word is also passed to the adapter and the highlighter as a keyword further down.
        val word = MapUtils.getValue(e!!, "word", "")
        setText(R.id.tv_word_name, word)

        // Collects the non-empty values of wordClassName, difficulty and tone, in that order, into
        // one line for tv_word_remember.
        val wordClass = StringBuilder()
        // 词性难度语气
        if (wordMap != null) {
            var text = MapUtils.getValue(wordMap!!, "wordClassName", "")
            if (text != null && text.isNotEmpty()) {
                TextAppender.append(wordClass, "", text, "")
            }
        }
        if (wordMap != null) {
            val text = MapUtils.getValue(wordMap!!, "difficulty", "")
            if (text != null && text.isNotEmpty()) {
                TextAppender.append(wordClass, "", "", text, "")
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
        // Visibility follows emptiness, and text is written only when non-empty. A hidden view may
        // therefore still hold the previous entry's text.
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
            // Highlighting is used only when the knowledge text contains the word or its Chinese
            // meaning. Otherwise the plain text is set.
            if (relevancyKnowledge.contains(word) || relevancyKnowledge.contains(wordChinese)) {
                val spannable = TextHighlighter.highlight(
                    ColorResources.getColor(R.color.color_12CEA0),
                    relevancyKnowledge,
                    arrayOf(word, wordChinese)
                )
                val wordInfo = findView<TextView?>(R.id.tv_word_Info)
                wordInfo?.setText(spannable)
            } else {
                setText(R.id.tv_word_Info, relevancyKnowledge)
            }
        }

        // 练习例句
        val wordList = MapUtils.getMapList(wordMap!!, "examples")
        val wordExamples = findView<RecyclerView?>(R.id.word_examples)
        if (wordExamples != null) {
            // The examples list is hidden when the entry has none. In that case the adapter keeps
            // its previous items.
            ViewUtils.setVisible(wordExamples, wordList != null && wordList.isNotEmpty())
        }
        if (wordList != null && wordList.isNotEmpty()) {
            val adapter = examplesAdapter
            // Layout manager, spacing decoration and adapter are attached only once. Doing this on
            // every call would stack one more decoration per entry shown.
            if (adapter == null) {
                examplesAdapter = ExamplesAdapter(wordList)
                examplesAdapter!!.setKeywords(word, wordChinese)
                examplesAdapter!!.setOnItemClickListener(ExampleItemClickListener)
                wordExamples?.setLayoutManager(LinearLayoutManager(context))
                wordExamples?.addItemDecoration(
                    LinearItemDecoration(
                        DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_20)
                    ).apply { showLast = true })
                wordExamples?.setAdapter(examplesAdapter)
            } else {
                adapter.setKeywords(word, wordChinese)
                adapter.setList(wordList)
            }
        }
    }

    companion object {
        /**
         * Default index for the constructor's currIndex parameter.
         */
        const val INITIAL_INDEX = 0
    }
}
