/*
 * Shows one word's details: a header with the word, a line of word class, difficulty and tone, its
 * meanings and related knowledge, then a list of example sentences and a media view that can play
 * the word. The word map either comes parsed from the "dataMapStr" argument or, when that is
 * absent or empty, is requested by wordId through the presenter; onReviewFailed then keeps the
 * first returned map and calls bindData. The mastered button sends an update request through the
 * same presenter, and onReviewSubmitted hides the button on success. Views are found through a
 * per-id cache that onDestroyView clears.
 */
package com.telriro.word.ui.wordBook.fragment

import ext.putCommonParams
import dialog.DialogBuilder
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch2.DialogActionListener
import params.RequestParams
import json.JsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.ui.wordBook.adapter.ExamplesAdapter
import com.telriro.word.ui.wordBook.activity.WordSpellActivity
import com.telriro.word.view.customView.CustomStudyMediaView
import com.telriro.word.view.video.EmptyControlVideo
import app.media.DialogCancelListener
import app.media.PreferenceStore
import consumer.ResultConsumer
import consumer.ErrorConsumer
import app.callback.ReviewListener
import app.dialog.DoubleChoiceDialog
import action.DimensionUtils
import event.WordSettingEvent
import utils.getValue
import utils.MapUtils
import utils.setOnClick
import utils.setVisible
import util.ColorResources
import app.wordbook.listener.EmptyItemClickListener
import login.checkLogin
import app.net.ApiServices as RetrofitManager
import app.dispatch2.SchedulerUtils
import app.ui.presenter.QueryPresenter
import span.TextHighlighter
import util.LayoutInflaterUtils

class WordDetailFragment : BaseFragment(), ReviewListener {

    /**
     * Taken from the "wordId" argument; if still null or empty, bindData fills it from the map's
     * "wordId". It is sent as a one-item "ids" list when querying and as "wordId" when marking.
     */
    var wordId: String? = null
    /**
     * When non-null and non-empty at initViews, the word is bound directly and no query is sent.
     */
    var dataMap: Map<String, Any>? = null
    /**
     * Created on the first bindData and reused afterwards; set to null in onDestroyView so the
     * next view gets a fresh adapter, layout manager and decoration.
     */
    var examplesAdapter: ExamplesAdapter? = null
    /**
     * Inflated once and never reset, so it survives onDestroyView; it is added to the adapter only
     * when the adapter is created.
     */
    var headerView: View? = null
    /**
     * Attached in onCreate and detached in onDestroy, so it lives across view recreation.
     */
    val viewModel by lazy { QueryPresenter() }
    /**
     * 不同的列表标签
     * 默认是标签type为1的列表
     * 标签type为1列表时候，本页面允许标记为掌握
     */
    var labelType: Int = 1

    /**
     * On code "0000" the mark button is hidden and disabled, and WordSettingEvent(1, wordId) is
     * posted. On "0003" it calls checkLogin() on the context. Any other code toasts the server
     * message.
     */
    override fun onReviewSubmitted(data: RequestParams) {
        if (data.code == "0000") {
            ToastUtils.showShort("已标记为掌握!")
            findCachedView<RTextView>(R.id.rtv_remove)?.let { view ->
                view.setVisible(false)
            }
            findCachedView<RTextView>(R.id.rtv_remove)?.isEnabled = false
            // A null wordId is posted as an empty string.
            WordSettingEvent(1, wordId ?: "").post()
        } else if (data.code == "0003") {
            context?.let {
                it.checkLogin()
            }
        } else {
            ToastUtils.showShort(data.message)
        }
    }

    /**
     * On code "0000" it keeps the first map of the returned list (an empty list leaves the old
     * dataMap) and rebinds. On "0003" it runs checkLogin on the context, and any other code toasts
     * the server message.
     */
    override fun onReviewFailed(data: RequestParams) {
        if (data.code == "0000") {
            val list = data.list
            if (list.isNotEmpty()) {
                dataMap = list[0]
            }
            bindData()
        } else if (data.code == "0003") {
            context?.let {
                it.checkLogin()
            }
        } else {
            ToastUtils.showShort(data.message)
        }
    }

    /**
     * Does nothing for a null or empty map. It can run more than once: the header and adapter are
     * built on the first call, and later calls only update their text and list.
     */
    fun bindData() {
        dataMap?.let { item ->
            if (item.isEmpty()) {
                return
            }
            // Only fills the id when none was given, so an id from the arguments takes precedence
            // over the map.
            if (wordId.isNullOrEmpty()) {
                wordId = item.getValue("wordId", "")
            }
            if (headerView == null) {
                headerView = LayoutInflaterUtils.inflate(R.layout.ry_item_examples_header)
            }
            val word = item.getValue("word", "")
            headerView?.findViewById<TextView>(R.id.enWord)?.text = word
            // 词性：
            val strBuilder = StringBuilder()
            val wordClassName = item.getValue("wordClassName", "")
            if (wordClassName.isNotEmpty()) {
                strBuilder.append("[").append(wordClassName).append("]")
            }
            // 难度
            val difficulty = item.getValue("difficulty", "")
            if (difficulty.isNotEmpty()) {
                strBuilder.append(" 难度：").append("[").append(difficulty).append("]")
            }
            // 音标
            val tone = item.getValue("tone", "")
            if (tone.isNotEmpty()) {
                strBuilder.append(" 音调：").append("[").append(tone).append("]")
            }
            headerView?.findViewById<TextView>(R.id.tv_cizhui)?.text = strBuilder.toString()

            // 中云文释义
            val wordChinese = item.getValue("wordChinese", "")
            // Visibility and text are set separately; when wordChinese is empty the previous text
            // stays but is hidden.
            headerView?.findViewById<TextView>(R.id.tv_xiangdui)?.let { textView ->
                textView.setVisible(wordChinese.isNotEmpty())
            }
            if (wordChinese.isNotEmpty()) {
                headerView?.findViewById<TextView>(R.id.tv_xiangdui)?.text = wordChinese
            }

            // 中文词义
            val chineseContent = item.getValue("chineseContent", "")
            headerView?.findViewById<TextView>(R.id.tv_danci)?.let { textView ->
                if (chineseContent.isNotEmpty()) {
                    textView.text = chineseContent
                    textView.setVisible(true)
                } else {
                    textView.setVisible(false)
                }
            }

            // 相关知识
            val knowledgeContent = item.getValue("relevancyKnowledge", "")
            // The whole knowledge block is hidden when empty, and in that case the text view is
            // left unchanged.
            headerView?.findViewById<View>(R.id.ll_relevancy_knowledge)?.setVisible(knowledgeContent.isNotEmpty())
            headerView?.findViewById<TextView>(R.id.tv_name)?.let { textView ->
                if (knowledgeContent.isNotEmpty()) {
                    // An empty word or wordChinese counts as contained, so the highlighted branch
                    // is also taken when either one is empty.
                    if (knowledgeContent.contains(word) || knowledgeContent.contains(wordChinese)) {
                        val color = ColorResources.getColor(R.color.color_3cd0ae)
                        textView.text = TextHighlighter.highlight(color, knowledgeContent, arrayOf(word, wordChinese))
                    } else {
                        textView.text = knowledgeContent
                    }
                }
            }

            val exampleList = MapUtils.getMapList(item, "examples")
            // The layout manager and decoration are set only on first creation, so rebinding does
            // not stack decorations on the RecyclerView.
            if (examplesAdapter == null) {
                examplesAdapter = ExamplesAdapter(exampleList ?: ArrayList())
                examplesAdapter?.apply {
                    // Safe to force here because the header was inflated above if it was missing.
                    addHeaderView(headerView!!)
                    this.word = word
                    this.wordChinese = wordChinese
                }
                examplesAdapter?.setOnItemClickListener(EmptyItemClickListener)
                findCachedView<RecyclerView>(R.id.rcv)?.layoutManager = LinearLayoutManager(context)
                findCachedView<RecyclerView>(R.id.rcv)?.addItemDecoration(
                    LinearItemDecoration(DimensionUtils.getDimensionPixelSize(com.telriro.word.R.dimen.space_dp_20))
                        .apply { showFirst = true }
                )
                findCachedView<RecyclerView>(R.id.rcv)?.adapter = examplesAdapter
            } else {
                examplesAdapter?.apply {
                    this.word = word
                    this.wordChinese = wordChinese
                    setList(exampleList)
                }
            }
            // The media view always gets a one-item list holding the current map. Playback starts
            // only when the fragment is resumed, so a bind that arrives off screen stays silent.
            findCachedView<CustomStudyMediaView>(R.id.media_view)!!.run {
                setDataList(listOf(dataMap!!))
                showWord()
                if (isResumed)
                    playMedia()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ry_fragment_word_detail
    }

    /**
     * labelType defaults to 1 when the argument is missing. The presenter is attached here, before
     * initViews may send a query through it.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        arguments?.let{ bun ->
            wordId = bun.getString("wordId")
            labelType = bun.getInt("labelType", 1)
            val dataStr = bun.getString("dataMapStr")
            if (!dataStr.isNullOrEmpty()) {
                dataMap = JsonUtils.parseMap(dataStr) as Map<String, Any>
            }
        }
        viewModel.attachView(this)
    }

    /**
     * The mastered button is shown only for labelType 1. Binding or querying happens here, once
     * the views exist.
     */
    override fun initViews() {
        if (labelType == 1) {
            findCachedView<RTextView>(R.id.rtv_remove)!!.setVisible(true)
            findCachedView<RTextView>(R.id.rtv_remove)!!.text = "标记为已掌握"
        } else {
            findCachedView<RTextView>(R.id.rtv_remove)!!.setVisible(false)
        }
        findCachedView<RTextView>(R.id.rtv_proficiency)!!.text = "假名默写"
        if (dataMap != null && dataMap!!.isNotEmpty()) {
            bindData()
        } else {
            val requestParams = RequestParams().putCommonParams()
            requestParams.put("labelType", labelType)
            // A one-item list that holds wordId, which may be null.
            requestParams.put("ids", listOf(wordId))
            viewModel.queryOrder(requestParams)
        }
    }

    override fun loadData() {
    }

    /**
     * Taps on the mastered button are ignored until dataMap is set. On the first tap, when
     * firstWrongBook(null) returns true, the flag is set to false and a confirm dialog is shown
     * whose positive listener gets this fragment. Later taps call markWordMastered directly.
     */
    override fun setRetryListener() {
        super.setRetryListener()
        findCachedView<RTextView>(R.id.rtv_remove)?.setOnClick {
            if (dataMap != null) {
                val firstWrongBook = PreferenceStore.firstWrongBook(null)
                if (firstWrongBook) {
                    PreferenceStore.firstWrongBook(false)
                    context?.let {
                        DialogBuilder.newBuilder(it).setMessage("确定标记为已掌握？")
                            .apply {
                                cancelText = "取消"
                                negativeListener = DialogCancelListener
                                okText = "确定"
                                positiveListener = DialogActionListener(this@WordDetailFragment)
                            }
                            .create()
                            .show()
                    }
                } else {
                    markWordMastered(this)
                }
            }
        }
        findCachedView<RTextView>(R.id.rtv_proficiency)?.setOnClick {
            if (dataMap != null) {
                // The spelling screen receives the current word as a JSON list with one element.
                WordSpellActivity.start(context, JsonUtils.listToJsonString(listOf(dataMap)))
            }
        }
    }

    /**
     * Runs only when pendingResume is set and the media view holds a word with playType 1. If the
     * video's currentState is 2 it seeks to 0 and restarts; otherwise it releases the player and
     * calls playMedia again after 200 ms.
     */
    override fun onResume() {
        super.onResume()
        if (pendingResume) {
            LogUtils.d("onResume;wordId:${wordId}")
            findCachedView<CustomStudyMediaView>(R.id.media_view)?.let { view ->
                if (view.currentWord != null && view.playType == 1) {
                    val cv = view.getCachedView<EmptyControlVideo>(R.id.video_play2)
                    if (cv.currentState == 2) {
                        cv.gsyVideoManager.seekTo(0L)
                        cv.gsyVideoManager.start()
                    } else {
                        cv.currentPlayer.release()
                        MapUtils.postDelayed(200L) { view.playMedia() }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the next bindData rebuild the adapter and attach it to the new RecyclerView;
        // headerView is kept.
        examplesAdapter = null
        clearViewCache()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.detachView()
    }

    override fun onPause() {
        super.onPause()
        // Audio is paused only here; nothing in this class resumes it except the replay logic in
        // onResume.
        findCachedView<CustomStudyMediaView>(R.id.media_view)?.pauseAudio()
    }

    /**
     * 标记为掌握
     */
    fun markWordMastered(context: WordDetailFragment) {
        // Works on the presenter of the fragment that is passed in. It resets that presenter and
        // shows a loading message, then posts wordId with labelType 1 to updateLabel on the io
        // scheduler, handling results on the main thread. The disposable is registered with the
        // presenter.
        context.viewModel.apply {
            val requestParams = RequestParams().putCommonParams()
            requestParams.put("wordId", context.wordId)
            requestParams.put("labelType", 1)
            reset()
            view?.showLoading("标记中...")
            repository.value.run {
                val body = requestParams.toRequestBody()
                val disposable = RetrofitManager.service.updateLabel(body)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe(ResultConsumer(this@apply), ErrorConsumer(this@apply))
                this@apply.addDisposable(disposable)
            }
        }
    }


    // Looks a view up in the fragment's layout once and caches it by id
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        var cached = viewCache[id]
        if (cached == null) {
            // Returns null without caching while the view is not yet created or the id is missing,
            // so a later call tries again.
            cached = view?.findViewById(id) ?: return null
            viewCache[id] = cached
        }
        // The cast is unchecked; asking for the wrong type fails with ClassCastException at the
        // caller's use of the result.
        return cached as T
    }

    /**
     * Holds views from the current view hierarchy only; it must be cleared when the view is
     * destroyed, or old views would be returned.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
