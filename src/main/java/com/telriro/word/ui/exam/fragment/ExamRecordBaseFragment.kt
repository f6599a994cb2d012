/*
 * Turns one exam element's JSON into a flat list of typed row maps and shows them in a
 * RecyclerView with a sticky item decoration, plus helpers for scrolling and for indexing the
 * questions in that list. onCreate reads the element JSON and module type from the arguments.
 * parseElements must run after that to fill dataList, and setupAdapter then binds that same list
 * instance to the adapter. collectQuestionInfos reads the filled list and maps each question to
 * its row position. Scroll direction changes are posted to EventBus, and scroll requests go
 * through the shared layoutManager.
 */
package com.telriro.word.ui.exam.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ThreadUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.listener.MyRcvScrollListener
import com.telriro.commonlib.view.customView.MyLinearSmoothScroller
import com.telriro.word.R
import com.telriro.word.ui.exam.adapter.ExamRecordRcvAdapter
import com.telriro.word.utils.StickyItemDecoration

import event.ExamDetailRcvScrollEvent
import utils.MapUtils
import json.JsonUtils
import recordclick.RecordChildClickListener

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList
import java.util.HashMap

abstract class ExamRecordBaseFragment : BaseFragment() {

    /**
     * Set from the arguments in onCreate and copied into every entry that collectQuestionInfos
     * returns.
     */
    var moduleType = 0

    var adapter: ExamRecordRcvAdapter? = null
    var layoutManager: LinearLayoutManager? = null

    /**
     * Assigned only in onCreate when arguments exist; calling parseElements before that, or with
     * no arguments, throws UninitializedPropertyAccessException.
     */
    lateinit var elementStr: String
    /**
     * Row models tagged by "type": 0 is a syllabus row with content and no, 1 an example, 2 a
     * question, 3 a group with content, no and path, and 4 a group whose content is split into
     * "contents".
     */
    val dataList = ArrayList<MutableMap<String, Any>>()

    /**
     * The first call creates the adapter over the same dataList instance and attaches the layout
     * manager, decoration and adapter to rcv. Later calls only pass dataList to setList, so the
     * decoration is never added twice and a different RecyclerView passed later is not set up.
     */
    fun setupAdapter(rcv: RecyclerView) {
        if (adapter == null) {
            adapter = ExamRecordRcvAdapter(dataList)
            adapter!!.addChildClickViewIds(R.id.tv_approximate_mark, R.id.tv_report_error)
            adapter?.setOnItemChildClickListener(RecordChildClickListener(this))
            layoutManager = LinearLayoutManager(context)
            rcv.layoutManager = layoutManager
            rcv.addItemDecoration(StickyItemDecoration(0))
            rcv.adapter = adapter
        } else {
            adapter?.setList(dataList)
        }
    }

    /**
     * Each question is copied into a new HashMap before it is tagged type 2, so the parsed source
     * map is not modified. A non-list argument adds nothing, and a list element that is not a map
     * fails the cast.
     */
    private fun addQuestionsFromList(questionsObj: Any?) {
        if (questionsObj is List<*>) {
            for (q in questionsObj) {
                val questionMap = q as Map<out String, Any>
                val newQuestionMap = HashMap<String, Any>()
                newQuestionMap.putAll(questionMap)
                newQuestionMap["type"] = 2
                dataList.add(newQuestionMap)
            }
        }
    }

    /**
     * Each call appends to dataList without clearing it, so a second call adds every row again;
     * the lock only covers concurrent calls on the same instance.
     */
    @Synchronized
    fun parseElements() {
        val group = JsonUtils.toMap(elementStr)
        if (group == null) return
        val syllabusList = group["syllabusList"]
        // elementType 6 gives each syllabus at most one type-4 row, built from its first
        // groupQuestions entry only. Example: a syllabus with a non-blank example and two group
        // entries yields rows 0, 1, 4. Any other elementType flattens every group and question
        // into rows 3 and 2.
        if (MapUtils.getValue(group, "elementType", 0) as Int == 6) {
            if (syllabusList is List<*>) {
                for (syllabus in syllabusList) {
                    syllabus as Map<*, *>
                    val item = HashMap<String, Any>()
                    item["content"] = MapUtils.getValue(syllabus, "content", "")
                    item["no"] = MapUtils.getValue(syllabus, "no", "问题")
                    item["type"] = 0
                    dataList.add(item)
                    // a group model built in this pass is appended at the end
                    var lastModel: MutableMap<String, Any> = item

                    if (syllabus.containsKey("example") && (MapUtils.getValue(syllabus, "example", "") as String).isNotBlank()) {
                        val instrModel = HashMap<String, Any>()
                        instrModel["type"] = 1
                        instrModel["example"] = MapUtils.getValue(syllabus, "example", "")
                        dataList.add(instrModel)
                        lastModel = instrModel
                    }

                    if (syllabus.containsKey("groupQuestions")) {
                        val groupQuestions = syllabus["groupQuestions"]
                        if (groupQuestions is List<*> && !groupQuestions.isEmpty()) {
                            val groupModel = HashMap<String, Any>()
                            val gqObj = groupQuestions[0]
                            val gq = gqObj as Map<*, *>
                            groupModel["type"] = 4
                            groupModel["id"] = MapUtils.getValue(gq, "id", "")
                            val contentStr = MapUtils.getValue(gq, "content", "") as String
                            groupModel["questionContent"] = contentStr
                            // Splits the text at each underline blank marker, so text holding two
                            // markers becomes three pieces in "contents".
                            groupModel["contents"] = contentStr.split("<u>&nbsp;<w>&nbsp;&nbsp;&nbsp;&nbsp;</w>&nbsp;</u>")
                            val questions = gq["questions"]
                            // "questions" is stored only for a non-empty list, so a type-4 row can
                            // lack that key.
                            if (questions is List<*> && !questions.isEmpty()) {
                                groupModel["questions"] = questions
                            }
                            lastModel = groupModel
                        }
                    }
                    // Only a type-4 model is appended here; if lastModel is still the syllabus or
                    // example row, it was already added above and is not added twice.
                    if (lastModel["type"] == 4) dataList.add(lastModel)
                }
            }
        } else {
            if (syllabusList is List<*>) {
                for (syllabus in syllabusList) {
                    syllabus as Map<*, *>
                    val item = HashMap<String, Any>()
                    item["type"] = 0
                    item["content"] = MapUtils.getValue(syllabus, "content", "")
                    item["no"] = MapUtils.getValue(syllabus, "no", "问题")
                    dataList.add(item)

                    if (syllabus.containsKey("example") && (MapUtils.getValue(syllabus, "example", "") as String).isNotBlank()) {
                        val instrModel = HashMap<String, Any>()
                        instrModel["type"] = 1
                        instrModel["example"] = MapUtils.getValue(syllabus, "example", "")
                        dataList.add(instrModel)
                    }

                    if (syllabus.containsKey("groupQuestions")) {
                        val groupQuestions = syllabus["groupQuestions"]
                        if (groupQuestions is List<*>) {
                            for (gqObj in groupQuestions) {
                                val gq = gqObj as Map<*, *>
                                val content = MapUtils.getValue(gq, "content", "") as String
                                val contentPath = MapUtils.getValue(gq, "path", "") as String

                                // The group row is added only when content or path is non-blank,
                                // but its questions are added in either case.
                                if (content.isNotBlank() || contentPath.isNotBlank()) {
                                    val groupModel = HashMap<String, Any>()
                                    groupModel["type"] = 3
                                    groupModel["content"] = MapUtils.getValue(gq, "content", "")
                                    groupModel["no"] = MapUtils.getValue(gq, "no", "")
                                    groupModel["path"] = MapUtils.getValue(gq, "path", "")
                                    dataList.add(groupModel)
                                }
                                addQuestionsFromList(gq["questions"])
                            }
                        }
                    }
                    // Questions attached directly to the syllabus follow all of its group rows.
                    if (syllabus.containsKey("questions")) {
                        addQuestionsFromList(syllabus["questions"])
                    }
                }
            }
        }
    }

    /**
     * A type-2 row gives one entry holding its list position. A type-4 row gives one entry per
     * sub-question, all sharing the row's position and adding "index". Example: rows [syllabus,
     * question, group with 3 sub-questions] give position 1, then position 2 with index 0, 1 and
     * 2.
     */
    fun collectQuestionInfos(): ArrayList<Map<String, Any>> {
        val list = arrayListOf<Map<String, Any>>()
        dataList.forEachIndexed { index, item ->
            if (MapUtils.getValue(item, "type", -1) as Int == 2) {
                list.add(
                    hashMapOf(
                        "position" to index,
                        "moduleType" to moduleType,
                        "no" to MapUtils.getValue(item, "no", ""),
                        "questionId" to MapUtils.getValue(item, "id", ""),
                        "score" to MapUtils.getValue(item, "score", 0f),
                        "rightIden" to MapUtils.getValue(item, "rightIden", 1)
                    )
                )
            }else if (MapUtils.getValue(item, "type", -1) as Int == 4) {
                val questions = item["questions"]
                // Only an ArrayList value counts; any other value leaves subQuestions null, and
                // that row contributes no entries.
                val subQuestions = if (questions is ArrayList<*>) {
                    @Suppress("UNCHECKED_CAST")
                    questions as ArrayList<HashMap<String, Any>>
                } else {
                    null
                }
                if (!subQuestions.isNullOrEmpty()) {
                    subQuestions.forEachIndexed { subIndex, sub ->
                        list.add(
                            hashMapOf(
                                "position" to index,
                                "index" to subIndex,
                                "moduleType" to moduleType,
                                "no" to MapUtils.getValue(sub, "no", ""),
                                "questionId" to MapUtils.getValue(sub, "id", ""),
                                "score" to MapUtils.getValue(sub, "score", 0f),
                                "rightIden" to MapUtils.getValue(sub, "rightIden", 1)
                            )
                        )
                    }
                }
            }
        }
        return list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Bundle.getString returns the empty string when the key is absent, which
            // parseElements then passes to JsonUtils.toMap.
            elementStr = getString(ARG_ELEMENT, "")
            moduleType = getInt(ARG_MODULE_TYPE, 0)
            getInt(ARG_DEFAULT_POSITION, -1)
        }
    }

    /**
     * Forwards each onScroll callback's isUp flag to EventBus subscribers; a null view attaches
     * nothing.
     */
    fun attachScrollListener(view: RecyclerView?) {
        view?.addOnScrollListener(MyRcvScrollListener(object : MyRcvScrollListener.ScrollCallback {
            override fun onScroll(isUp: Boolean) {
                EventBus.getDefault().post(ExamDetailRcvScrollEvent(isUp))
            }
        }))
    }

    /**
     * When the adapter does not exist yet, the scroll is retried once, 800 ms later on the main
     * thread; if layoutManager is still null then, nothing scrolls.
     */
    fun scrollToPositionWhenReady(position: Int) {
        if (adapter == null) {
            ThreadUtils.getMainHandler().postDelayed({ smoothScrollTo(position) }, 800L)
            return
        }
        smoothScrollTo(position)
    }

    fun smoothScrollTo(position: Int) {
        // The safe call skips the whole statement, requireContext included, while layoutManager is
        // null.
        layoutManager?.startSmoothScroll(MyLinearSmoothScroller(requireContext()).apply { this.targetPosition = position })
    }

    companion object {
        /**
         * Bundle keys that onCreate reads, so callers must build the arguments with them.
         */
        private const val ARG_ELEMENT = "elementStr"
        private const val ARG_MODULE_TYPE = "moduleType"
        private const val ARG_DEFAULT_POSITION = "currItemIndex"
    }
}
