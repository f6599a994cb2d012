package com.telriro.word.ui.exam.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import click.ExamItemChildClickListener
import com.blankj.utilcode.util.j_2
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.listener.MyRcvScrollListener
import com.telriro.commonlib.view.customView.MyLinearSmoothScroller
import com.telriro.word.R
import com.telriro.word.ui.exam.adapter.NormalKnowledgeRcvAdapter
import com.telriro.word.utils.StickyItemDecoration
import utils.MapUtils
import event.ExamRcvScrollEvent
import json.JsonUtils
import org.greenrobot.eventbus.EventBus
import refresh.ExamLoadMoreListener
import scroll.SmoothScrollRunnable

abstract class ExamBaseFragment : BaseFragment() {

    protected var adapter: NormalKnowledgeRcvAdapter? = null
    protected var layoutManager: LinearLayoutManager? = null
    protected var currItemIndex: Int = -1
    private lateinit var elementStr: String
    private var resourceKey: String? = null
    private var moduleType: Int = 0
    protected val dataList = arrayListOf<Map<String, Any?>>()

    protected fun setupRefreshLayout() {
        // -1 is the default when no currItemIndex argument was given.
        if (currItemIndex == -1) {
            refreshLayout?.t(true)
            refreshLayout?.u(true)
        } else {
            refreshLayout?.t(true)
            refreshLayout?.let {
                // attach the load-more listener and keep load-more enabled unless it was turned off manually
                it.e0 = ExamLoadMoreListener(this)
                // Same as C || !a0: a true flag stays true, a false one becomes true only when a0
                // is false.
                it.C = !(!it.C && it.a0)
            }
        }
    }

    protected fun setupAdapter(rcv: RecyclerView) {
        if (adapter == null) {
            // The adapter is built once over dataList; later calls pass the same list to u instead
            // of rebuilding the view setup.
            adapter = NormalKnowledgeRcvAdapter(resourceKey, dataList)
            adapter?.a(
                R.id.rtv_submit_answer,
                R.id.iv_play2
            )
            adapter?.i = ExamItemChildClickListener(this)
            layoutManager = LinearLayoutManager(this.context)
            rcv.layoutManager = layoutManager
            rcv.addItemDecoration(StickyItemDecoration(0))
            rcv.adapter = adapter
        } else {
            adapter?.u(dataList)
        }
    }

    /**
     * 添加列表滚动监听
     */
    protected fun addScrollListener(rcv: RecyclerView?) {
        rcv?.addOnScrollListener(
            MyRcvScrollListener(object :
                MyRcvScrollListener.ScrollCallback {
                override fun onScroll(scrollUp: Boolean) {
                    EventBus.b().g(ExamRcvScrollEvent(scrollUp))
                }
            })
        )
    }

    protected fun smoothScrollToPosition(position: Int) {
        layoutManager?.startSmoothScroll(
            MyLinearSmoothScroller(requireContext()).apply { targetPosition = position })
    }

    protected fun scrollToPositionWhenReady(position: Int) {
        if (adapter == null) {
            // With no adapter yet, the scroll is deferred 500 ms through SmoothScrollRunnable
            // rather than run against an empty list.
            j_2.a_5.postDelayed(SmoothScrollRunnable(this, position), 500L)
        } else {
            smoothScrollToPosition(position)
        }
    }

    /**
     * Rows are appended to dataList and never cleared here, so each call adds another full set;
     * the lock keeps concurrent calls from interleaving rows.
     */
    @Synchronized
    protected fun parseElement() {
        // elementStr is lateinit and set only when arguments exist, so without arguments this read
        // throws UninitializedPropertyAccessException.
        val elementStr = this.elementStr
        val map = JsonUtils.toMap(elementStr)
        if (map != null) {
            val syllabusList = map["syllabusList"]
            val elementType = MapUtils.getValue(map, "elementType", 0)
            // Type 6 builds, per syllabus, a title row, an optional example row and at most one
            // TYPE_GROUP row.
            if (elementType == 6) {
                if (syllabusList is List<*>) for (item in syllabusList) {
                    val syllabus = item as Map<String, Any>
                    HashMap<String, Any?>().apply {
                        this["content"] = MapUtils.getValue(syllabus, "content", "")
                        this["no"] = MapUtils.getValue(syllabus, "no", "问题")
                        this["type"] = TYPE_TITLE
                    }.also { dataList.add(it as HashMap<String, Any?>) }
                    if (syllabus.containsKey("example")) {
                        val example = MapUtils.getValue(syllabus, "example", "")
                        if (!example.isBlank()) {
                            HashMap<String, Any?>().apply {
                                this["type"] = TYPE_EXAMPLE
                                this["example"] = example
                            }.also { dataList.add(it as HashMap<String, Any?>) }
                        }
                    }
                    if (syllabus.containsKey("groupQuestions")) {
                        val groupQuestions = syllabus["groupQuestions"]
                        if (groupQuestions is List<*> && (groupQuestions as Collection<*>).isNotEmpty()) {
                            HashMap<String, Any>().apply {
                                // Only the first entry of groupQuestions is read; any further
                                // groups in the same syllabus add no rows.
                                val first = groupQuestions[0] as Map<String, Any?>
                                this["type"] = TYPE_GROUP
                                this["id"] = MapUtils.getValue(first, "id", "")
                                val content = MapUtils.getValue(first, "content", "")
                                this["questionContent"] = content
                                // The text is cut at each blank marker, so content with n markers
                                // gives n + 1 pieces, e.g. "A<marker>B" gives ["A", "B"].
                                this["contents"] = content.split(QUESTION_SPLITTER)
                                val questions = first["questions"]
                                // The group row is added only when its questions list is
                                // non-empty; otherwise the syllabus keeps just its title and
                                // example rows.
                                if (questions is List<*> && questions.isNotEmpty()) {
                                    //对一组中的每个问题处理
                                    val list = arrayListOf<Any>()
                                    for (item in questions) {
                                        val question = item as Map<String, Any>
                                        // The question is copied, so replacing "answers" with a
                                        // single "answer" leaves the parsed source map untouched.
                                        val hashMap = HashMap(question)
                                        val answers = question["answers"]
                                        if (answers is List<*> && answers.isNotEmpty()) {
                                            // Only the first answer is kept; a null first answer
                                            // leaves no "answer" key.
                                            answers[0]?.let { hashMap["answer"] = it }
                                        }
                                        hashMap.remove("answers")
                                        list.add(hashMap)
                                    }
                                    this["questions"] = list
                                    dataList.add(this as HashMap<String, Any?>)
                                }
                            }
                        }
                    }
                }

            } else {
                //题型从syllabusList开始
                if (syllabusList is List<*>) {
                    for (item in syllabusList) {
                        val syllabus = item as Map<String, Any>
                        HashMap<String, Any?>().apply {
                            this["type"] = TYPE_TITLE
                            this["content"] = MapUtils.getValue(syllabus, "content", "")
                            this["no"] = MapUtils.getValue(syllabus, "no", "问题")
                        }.also { dataList.add(it as HashMap<String, Any?>) }
                        if (syllabus.containsKey("example")) {
                            val example = MapUtils.getValue(syllabus, "example", "")
                            if (!example.isBlank()) {
                                HashMap<String, Any?>().apply {
                                    this["type"] = TYPE_EXAMPLE
                                    this["example"] = example
                                }.also {
                                    dataList.add(it as HashMap<String, Any?>)
                                }
                            }
                        }
                        if (syllabus.containsKey("groupQuestions")) {
                            val tmpList = syllabus["groupQuestions"]
                            if (tmpList is List<*>) {
                                for (item in tmpList) {
                                    val q = item as Map<String, Any>
                                    val tmpContent = MapUtils.getValue(q, "content", "")
                                    val path = MapUtils.getValue(q, "path", "")
                                    // The header row appears only when content or path is
                                    // non-blank, but the group's questions are added either way.
                                    if (tmpContent.isNotBlank() || path.isNotBlank()) {
                                        HashMap<String, Any?>().apply {
                                            this["type"] = TYPE_GROUP_PIC
                                            this["content"] = MapUtils.getValue(q, "content", "")
                                            this["no"] = MapUtils.getValue(q, "no", "")
                                            this["path"] = MapUtils.getValue(q, "path", "")
                                        }.also { dataList.add(it as HashMap<String, Any?>) }
                                    }
                                    addGroupQuestions(q["questions"])
                                }
                            }
                        }
                        // Questions placed directly on the syllabus follow all rows of its groups.
                        if (syllabus.containsKey("questions")) {
                            addGroupQuestions(syllabus["questions"])
                        }
                    }
                }
            }
        }
    }

    /**
     * Each entry becomes one flat TYPE_QUESTION row holding all its keys; input that is not a List
     * adds nothing, and an entry that is not a Map throws ClassCastException.
     */
    protected fun addGroupQuestions(questions: Any?) {
        if (questions is List<*>) {
            for (item in questions) {
                val question = item as Map<String, Any>
                val hashMap = HashMap<String, Any?>().apply {
                    putAll(question)
                    this["type"] = TYPE_QUESTION
                }
                dataList.add(hashMap)
            }

        }
    }

    /**
     * 每个questions需要的参数
     * 1、moduleType
     * 2、data.no
     * 3、data.questionId
     * 4、data.score
     * 5、position
     */
    fun buildScoreItems(): ArrayList<Map<String, Any?>> {
        // One entry per answerable question. A group at position 3 with two questions yields
        // (position 3, index 0) and (position 3, index 1); plain question rows carry no index.
        val partTimes = arrayListOf<Map<String, Any?>>()
        for (positionIndex in dataList.indices) {
            val m = dataList[positionIndex]
            // The -1 default matches no row type, so rows without "type" are skipped.
            val type = MapUtils.getValue(m, "type", -1)
            if (type == TYPE_QUESTION) {
                HashMap<String, Any?>().apply {
                    this["position"] = positionIndex
                    this["moduleType"] = moduleType
                    this["no"] = MapUtils.getValue(m, "no", "")
                    this["questionId"] = MapUtils.getValue(m, "id", "")
                    this["score"] = MapUtils.getValue(m, "score", 0f)
                }.run { partTimes.add(this) }
            } else if (type == TYPE_GROUP) {
                // Holds because parseElement stores group questions in an arrayListOf.
                val questions = m["questions"] as java.util.ArrayList<HashMap<String, Any>>
                for (questionIndex in questions.indices) {
                    val q = questions[questionIndex]
                    HashMap<String, Any?>().apply {
                        this["position"] = positionIndex
                        this["index"] = questionIndex
                        this["moduleType"] = moduleType
                        this["no"] = MapUtils.getValue(q, "no", "")
                        this["questionId"] = MapUtils.getValue(q, "id", "")
                        this["score"] = MapUtils.getValue(q, "score", 0f)
                    }.run { partTimes.add(this) }
                }
            }
        }
        return partTimes
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            elementStr = it.getString("elementStr", "")
            resourceKey = it.getString("resourceKey", "")
            moduleType = it.getInt("moduleType", 0)
            currItemIndex = it.getInt("currItemIndex", -1)
        }
    }

    /**
     * Row type tags stored under "type" in each dataList map.
     */
    companion object ExamConstants {
        const val TYPE_TITLE = 0
        const val TYPE_QUESTION = 2
        const val TYPE_GROUP = 4
        const val TYPE_EXAMPLE = 1
        const val TYPE_GROUP_PIC = 3
        const val QUESTION_SPLITTER = "<u>&nbsp;<w>&nbsp;&nbsp;&nbsp;&nbsp;</w>&nbsp;</u>"
    }
}
