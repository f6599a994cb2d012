/*
 * Three question widgets for a word study flow. CustomStudyItemView shows one multiple-choice
 * question at a time from dataList in a RecyclerView. It builds its adapter on the first showItem
 * and swaps the data after an exit animation on later calls, coloring rows from their isSelected
 * and rightIden entries. CustomTestProgressView keeps the total, the current index and the count
 * of right answers, with a bar scaled to 100 units per answer. CustomWordSpellView makes one cell
 * per character, takes typing from an EditText and, on submit, compares the input with the word
 * and reports through its Callback. Click, text, animation and load listeners are separate classes
 * that are handed these views.
 */
package com.telriro.word.view.customView

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import action.DimensionUtils
import app.click.listener.ViewAnimations
import app.click.listener.ViewEventDispatcher
import app.ui.presenter.OrderSubmitPresenter
import utils.MapUtils
import com.airbnb.lottie.LottieCompositionFactory
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.airbnb.lottie.LottieComposition
import login.LoginNavigator
import listener.AnswerSelectListener
import word.listeners.DelayedAnimationRunnable
import word.listeners.StudyAnswerResultCallback
import params.RequestParams
import android.animation.ValueAnimator
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import action.ActionRunnable
import word.listeners.ProgressAnimatorUpdateListener
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import exam.popup.LottieResultListener
import utils.ViewUtils
import word.listeners.SpellInputTextWatcher
import word.listeners.SpellSubmitEditorActionListener

/**
 * @description 答题列表视图
 */
class CustomStudyItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var label: String
    /**
     * showItem reads this list, so it must be assigned before the first showItem or Kotlin throws
     * UninitializedPropertyAccessException; each element is the option list of one question.
     */
    lateinit var dataList: List<Any?>

    /** 当前展示的题目数据 */
    var currentAnswers: MutableList<Map<String, Any>>? = null
    lateinit var answerList: List<Map<String, Any?>>

    var adapter: AnswerListAdapter? = null

    /**
     * Set only by showItem, and only after its bounds check passes.
     */
    var currentIndex: Int = 0 // 当前展示的题目索引
    /**
     * Turns true after the first showItem that gets past the bounds check and is never reset in
     * this class.
     */
    var requestInitialized = false // 是否初始化过列表数据

    var selectedListener: AnswerSelectListener? = null
        private set // 回答选项被选中监听器
    /**
     * Both compositions are copied into the adapter only when showItem first creates it, so
     * assigning them later does not reach an existing adapter.
     */
    var leftClickListener: LottieComposition? = null
    var rightClickListener: LottieComposition? = null
    val selectedList = ArrayList<Map<String, Any?>>() // 已被选中的选项


    var displayMode = 1

    companion object {
        const val INITIAL_INDEX = 0
    }

    init {
        View.inflate(context, R.layout.platform_word_item_view, this)
        val recyclerView = findViewById<RecyclerView>(R.id.rcv_item)
        // Turning off change animations makes notify calls rebind rows in place instead of
        // cross-fading old and new contents.
        recyclerView?.apply {
            (itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        }

        // 预加载动画资源
        playFeedbackAnimation(true)
        playFeedbackAnimation(false)
    }

    fun setPresenter(presenter: OrderSubmitPresenter) {
        this.mPresenter = presenter
    }

    /**
     * Assigned through setPresenter; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: OrderSubmitPresenter

    var unitId: String? = null

    fun setAnswerBranchMode(mode: Int, unitId: String?) {
        displayMode = mode
        this.unitId = unitId
    }

    fun setSaveLogResult(params: RequestParams) {
        val code = params.code
        // Only "0000" logs the debug line. "0003" hands the context to LoginNavigator.checkLogin,
        // and any other code logs msg at assert level.
        if (code == "0000") {
            LogUtils.d("单个单词学习记录保存成功!")
        } else if (code == "0003") {
            LoginNavigator.checkLogin(context)
        } else {
            LogUtils.a("setSaveLogResult" + params.msg)
        }
    }

    /**
     * 更新数据显示
     *
     * @param position 要展示的数据在 [dataList] 中的位置索引
     */
    fun showItem(position: Int) {
        // An empty list or a position at or past the size returns early and leaves currentIndex
        // and the shown options untouched.
        if (dataList.isNullOrEmpty()
            || position >= dataList.size
        ) {
            return
        }
        currentIndex = position
        // The cast checks only that the element is a List, so any other element type throws
        // ClassCastException here; the map types inside are not checked.
        currentAnswers = dataList[position] as MutableList<Map<String, Any>>
        // The first call builds the adapter, layout manager and decoration once, and later calls
        // only swap data, so the decoration is never added twice.
        if (adapter == null) {
            adapter = AnswerListAdapter(currentAnswers!!)
            adapter?.let { adapter ->
                leftClickListener?.let { adapter.leftListener = it }
                rightClickListener?.let { adapter.rightListener = it }
                adapter.setOnItemClickListener(ViewEventDispatcher(this@CustomStudyItemView))
                findViewById<RecyclerView>(R.id.rcv_item)!!.apply {
                    layoutManager = LinearLayoutManager(context)
                    addItemDecoration(
                        LinearItemDecoration(DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10)).apply {
                            showLast = true
                            showFirst = true
                        }
                    )
                    setAdapter(adapter)
                }
            }
            // 入场动画
            playEnterAnimation(context, true, findViewById(R.id.rcv_item), 100)
        } else {
            // Later calls run a 200 ms animation and replace the data after the same 200 ms, so
            // the old options stay on screen while it plays.
            playEnterAnimation(context, false, findViewById(R.id.rcv_item), 200)
            MapUtils.postDelayed(200L) {
                // currentAnswers is read when the delayed block runs, not when it is posted. So
                // two showItem calls less than 200 ms apart both end with the later question's
                // list.
                adapter?.let { it.setNewData(currentAnswers) }
            }
        }
        // 滚动到头部
        findViewById<RecyclerView>(R.id.rcv_item)!!.scrollToPosition(0)
        requestInitialized = true
    }

    fun setSelectedListener(listener: AnswerSelectListener) {
        selectedListener = listener
    }

    /**
     * 加载答题反馈动画
     *
     * @param isRightAnim true-答对动画、false-答错动画
     */
    fun playFeedbackAnimation(isRightAnim: Boolean) {
        // A failure to start loading is printed and swallowed, so the two preload calls in init
        // cannot crash the constructor.
        try {
            if (isRightAnim) {
                LottieCompositionFactory.fromAsset(
                    context,
                    "right_answer.json"
                )
            } else {
                LottieCompositionFactory.fromAsset(
                    context,
                    "wrong_answer.json"
                )
            }.addListener(StudyAnswerResultCallback(isRightAnim, this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 为目标视图播放题目切换动画
     *
     * @param isRightAnim true-直接播放入场动画、false-播放动画并在 duration 后继续处理
     */
    fun playEnterAnimation(context: Context, isRightAnim: Boolean, target: View?, duration: Long) {
        // A null target does nothing, not even the delayed post.
        if (target == null) {
            return
        }
        // Clearing first stops a running animation, so the new one starts from its beginning.
        target.clearAnimation()
        if (isRightAnim) {
            ViewAnimations.playAnimation(context, R.anim.question_no_transfer_in, duration, target)
        } else {
            // The false branch plays the second animation for the given duration and then posts
            // DelayedAnimationRunnable after that same delay. With 200 ms from showItem, this
            // matches the delay of the data swap.
            val anim = AnimationUtils.loadAnimation(context, R.anim.question_no_transfer_in2)
            anim.duration = duration
            target.startAnimation(anim)
            ThreadUtils.getMainHandler().postDelayed(
                DelayedAnimationRunnable(target, context, duration),
                duration
            )
        }
    }

    override fun onDetachedFromWindow() = super.onDetachedFromWindow()

    /**
     * 答题项列表适配器
     */
    inner class AnswerListAdapter(data: MutableList<Map<String, Any>>) :
        BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(
            R.layout.word_answer_item_view,
            data
        ) {
        var leftListener: LottieComposition? = null
        var rightListener: LottieComposition? = null

        override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
            holder.setText(R.id.tv_content, MapUtils.getValue(item, "content", ""))
            val selectView = holder.getView<RTextView>(R.id.tv_content)
            val isSelected: Boolean = MapUtils.getValue(item, "isSelected", false)
            if (isSelected) {
                // In this adapter library setGone(id, false) shows the view, so selected rows show
                // view_line and unselected rows hide it.
                holder.setGone(R.id.view_line, false)
                // rightIden is compared as an int: 0 gets the right-answer background and any
                // other value gets the wrong-answer one.
                val rightIden = MapUtils.getValue(item, "rightIden", 1).toInt()
                if (rightIden == 0) {
                    // 答对状态
                    selectView.setBackgroundColorNormal(Color.parseColor("#00C56F"))
                } else {
                    // 答错状态
                    selectView.setBackgroundColorNormal(Color.parseColor("#FF155D"))
                }
                selectView.setSelected(true)
            } else {
                // Unselected rows reset the background and selected state explicitly, because a
                // recycled holder would otherwise keep an earlier question's coloring.
                selectView.setBackgroundColorNormal(Color.parseColor("#FFFFFF"))
                selectView.setSelected(false)
                holder.setGone(R.id.view_line, true)
            }
        }
    }
}

/**
 * The study/test header: title, "n/total" and a bar of right answers (stars mark 60% and 80%).
 */
class CustomTestProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var total = 0
    var currIndex = 0
        private set
    var rightCount = 0

    init {
        inflate(context, R.layout.custom_test_progress_view, this)
        // ActionRunnable is given this view and is run later through post, not inside init.
        post(ActionRunnable(this))
    }

    fun setData(total: Int, title: String) {
        this.total = total
        // Only the total, title, right count and bar are reset. currIndex and the "n/total" text
        // stay as they were until setCurrIndex is called.
        rightCount = 0
        findViewById<TextView>(R.id.tv_title)!!.text = title
        findViewById<ProgressBar>(R.id.pb_right_count_progress)!!.apply {
            // Each answer is worth 100 units so a right answer can animate smoothly: total 10
            // gives max 1000, and 3 right answers give progress 300, or 30%.
            max = total * 100
            progress = 0
        }
    }

    fun setCurrIndex(index: Int) {
        currIndex = index
        // The index is 0-based but shown 1-based: index 4 with total 10 displays "5/10".
        findViewById<TextView>(R.id.tv_progress)!!.text = "${index + 1}/$total"
    }

    fun advance() {
        // Stops at the last question: with total 10 and currIndex 9 nothing changes, and with
        // total 0 it never moves.
        if (currIndex + 1 < total) setCurrIndex(currIndex + 1)
    }

    /** One more right answer: the bar grows to it. */
    fun showCorrectColor() {
        rightCount++
        ValueAnimator.ofInt((rightCount - 1) * 100, rightCount * 100).apply {
            duration = 300L
            addUpdateListener(ProgressAnimatorUpdateListener(this@CustomTestProgressView))
            start()
        }
    }
}

/**
 * Kana dictation of one word: one cell per kana, typed through a hidden input; the answer can be
 * submitted once every cell is filled.
 */
class CustomWordSpellView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface Callback {
        /** The answer was checked: right or wrong. */
        fun onStateChanged(status: Boolean)

        /** The answer record to keep and send: wordId, word, answerContent, rightIden (0 right). */
        fun onResult(isCorrect: Boolean, data: HashMap<String, Any?>)
    }

    var word = ""
    var inputText = ""
    var adapter: SpellCellAdapter? = null
    private var dataMap: Map<String, Any?> = emptyMap()
    private var callback: Callback? = null
    private var isRightAndWrongMode = false
    /**
     * Filled by getCachedView, so each id is looked up at most once while it is found.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        orientation = VERTICAL
        inflate(context, R.layout.custom_word_spell_view, this)
        findViewById<EditText>(R.id.edt_input)!!.apply {
            addTextChangedListener(SpellInputTextWatcher(this@CustomWordSpellView))
            setOnEditorActionListener(SpellSubmitEditorActionListener(this@CustomWordSpellView))
        }
        findViewById<RTextView>(R.id.rtv_submit)!!.setOnClickListener { submit() }
    }

    /**
     * A null lookup is not cached, so a missing id is searched again on every call.
     */
    fun getCachedView(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /** Shows right and wrong cells after a check. */
    fun setIsRightAndWrongMode(mode: Boolean) {
        isRightAndWrongMode = mode
    }

    /** A new word; with individualReview the input opens at once, else on start(). */
    fun setData(map: Map<String, Any?>, individualReview: Boolean) {
        dataMap = map
        // The kana entry is used unless it is empty, in which case ifEmpty falls back to the word
        // entry.
        word = MapUtils.getValue(map, "kana", "").ifEmpty { MapUtils.getValue(map, "word", "") }
        inputText = ""
        // One cell per character, for example "abc" gives 3 cells. Each starts empty with right =
        // true, so nothing is marked wrong before a submit.
        val cells = word.map { hashMapOf<String, Any?>("content" to "", "right" to true) }.toMutableList()
        val recyclerView = findViewById<RecyclerView>(R.id.rcv_spell)!!
        if (adapter == null) {
            adapter = SpellCellAdapter(cells)
            adapter!!.setOnItemClickListener(ViewEventDispatcher(this))
            // Columns equal the word length clamped to 1..8: 3 characters give 3 columns, 12 give
            // 8 columns over two rows, and an empty word gives 1.
            recyclerView.layoutManager = GridLayoutManager(context, word.length.coerceIn(1, 8))
            recyclerView.adapter = adapter
        } else {
            (recyclerView.layoutManager as GridLayoutManager).spanCount = word.length.coerceIn(1, 8)
            adapter!!.setList(cells)
        }
        findViewById<EditText>(R.id.edt_input)!!.apply {
            setText("")
            isEnabled = true
        }
        // Submit starts disabled for every new word, whatever state the previous word left it in.
        findViewById<RTextView>(R.id.rtv_submit)!!.isEnabled = false
        ViewUtils.setVisible(getCachedView(R.id.tv_answer), false)
        // updateCursor only stores the position, and the highlight shows on the next bind, here
        // the one caused by the new list.
        adapter!!.updateCursor(0)
        if (individualReview) start()
    }

    /** Opens the input for typing. */
    fun start() {
        val input = findViewById<EditText>(R.id.edt_input)!!
        input.isEnabled = true
        input.requestFocus()
        KeyboardUtils.showSoftInput(input)
    }

    /** A tap on the cells brings the keyboard back. */
    fun refreshSpell() {
        // submit disables the input, so after a submit taps on the cells no longer reopen the
        // keyboard until setData runs again.
        if (findViewById<EditText>(R.id.edt_input)!!.isEnabled) start()
    }

    fun submit() {
        val input = findViewById<EditText>(R.id.edt_input)!!
        // Input and submit are disabled before anything else, so the answer cannot be typed into
        // or submitted again while feedback runs.
        input.isEnabled = false
        findViewById<RTextView>(R.id.rtv_submit)!!.isEnabled = false
        KeyboardUtils.hideSoftInput(input)
        // The whole input must equal the word exactly: "abd" against "abc" is wrong.
        val isRight = inputText == word
        if (isRightAndWrongMode) {
            // Cell i is right when its content equals character i of the word. For "abc" with
            // cells a, x, c only the middle cell gets right = false.
            adapter?.data?.forEachIndexed { i, cell -> cell["right"] = word.getOrNull(i)?.toString() == cell["content"]?.toString() }
            adapter?.notifyDataSetChanged()
        }
        // The correct spelling is revealed only after a wrong answer.
        if (!isRight) {
            (getCachedView(R.id.tv_answer) as TextView).text = word
            ViewUtils.setVisible(getCachedView(R.id.tv_answer), true)
        }
        try {
            // A failure to start loading the feedback animation is printed and swallowed, so both
            // callbacks below still run.
            LottieCompositionFactory.fromAsset(context, if (isRight) "right_answer.json" else "wrong_answer.json")
                .addListener(LottieResultListener(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        callback?.onStateChanged(isRight)
        // onStateChanged always comes before onResult. The record carries the raw input and the
        // word entry, not the kana, with rightIden 0 for right and 1 for wrong.
        callback?.onResult(isRight, hashMapOf(
            "wordId" to MapUtils.getValue(dataMap, "wordId", ""),
            "word" to MapUtils.getValue(dataMap, "word", ""),
            "answerContent" to inputText,
            "rightIden" to if (isRight) 0 else 1
        ))
    }

    /** The cells; the one at the cursor is highlighted. */
    class SpellCellAdapter(data: MutableList<HashMap<String, Any?>>) :
        BaseQuickAdapter<HashMap<String, Any?>, BaseViewHolder>(R.layout.item_custom_spell_list, data) {
        /**
         * The index of the highlighted cell; it is changed only by updateCursor.
         */
        private var cursor = 0

        fun updateCursor(position: Int) {
            cursor = position
        }

        override fun convert(holder: BaseViewHolder, item: HashMap<String, Any?>) {
            val cell = holder.getView<RTextView>(R.id.tv_content)
            cell.text = item["content"]?.toString() ?: ""
            // A cell is selected when its position equals the cursor. It is activated only when
            // right is false, which happens only after a submit in right-and-wrong mode.
            cell.isSelected = holder.layoutPosition == cursor
            cell.isActivated = item["right"] == false
        }
    }
}
