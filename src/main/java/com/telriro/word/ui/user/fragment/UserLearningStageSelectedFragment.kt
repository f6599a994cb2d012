/*
 * Turns a JSON list of grades, each with a "title" and an optional "sub" list, into one flat list
 * of maps: a type-0 header for each grade, followed by a type-1 entry for each of its sub items. A
 * multi-type adapter renders these maps in a two-column grid where headers fill a whole row. The
 * confirm button starts disabled; pressing it sends the contents of the type-1 entries flagged
 * "isSelected", keyed by this class's name.
 */
package com.telriro.word.ui.user.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.telriro.commonlib.view.GridItemDecoration
import com.telriro.word.R
import action.DimensionUtils
import utils.getValue
import utils.setOnClick
import kotlinx.android.synthetic.main.fragment_user_learning_stage_selected.*
import json.JsonUtils
import app.callbacks.ActionRouter
import app.ui.ItemProviderB as StageContentItemProvider
import app.ui.ItemProviderA as StageTitleItemProvider

class UserLearningStageSelectedFragment : BaseUserTypeSelectionFragment() {

    /**
     * Raw JSON kept until initViews parses it.
     */
    private var dataJson: String? = null
    /**
     * The same list backs the adapter and the span lookup, so a position means the same item in
     * both.
     */
    private var stageItems: MutableList<Map<String, Any>>? = null
    var adapter: LearningStageSelectedAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            dataJson = it.getString("dataList")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_learning_stage_selected
    }

    class LearningStageSelectedAdapter : BaseProviderMultiAdapter<Map<String, Any>> {

        constructor(data: MutableList<Map<String, Any>>) : super(data) {
            addItemProvider(StageTitleItemProvider())
            addItemProvider(StageContentItemProvider())
        }


        /**
         * The "type" field picks the provider; a map without it is treated as type 0.
         */
        override fun getItemType(data: List<Map<String, Any>>, position: Int): Int {
            return data[position].getValue("type", 0)
        }

        /**
         * Reads selection from each map's "isSelected" flag, e.g. [header, "A" selected, "B"]
         * gives ["A"]; headers are never returned even if flagged.
         */
        fun getSelectedContents(): List<String> {
            if (data.isEmpty()) {
                return emptyList()
            }
            val selectedList = data.filter {
                it.getValue("type", 0) == 1 && it.getValue("isSelected", false) == true
            }
            return selectedList.map { it.getValue("content", "") }
        }
    }

    override fun initViews() {
        dataJson?.let {
            if (it.isNotEmpty()) {
                // Rebuilt from scratch on each initViews.
                stageItems = mutableListOf()
                val gradeMaps = JsonUtils.parseList(it) as MutableList<Map<String, Any>>
                gradeMaps.forEach { grade ->
                    stageItems?.add(hashMapOf<String, Any>().apply {
                        this["type"] = 0
                        this["title"] = grade.getValue("title", "")
                    })
                    // A "sub" that is not a List is skipped, and each element is stored through
                    // toString, e.g. {"title":"X","sub":["a","b"]} gives header X then entries a
                    // and b.
                    if (grade["sub"] != null) {
                        (grade["sub"] as? List<*>)?.forEach { sub ->
                            stageItems?.add(hashMapOf<String, Any>().apply {
                                this["type"] = 1
                                this["content"] = sub.toString()
                            })
                        }
                    }
                }
                // With no items no adapter is set, and confirm would then send an empty list.
                if (!stageItems.isNullOrEmpty()) {
                    adapter = LearningStageSelectedAdapter(stageItems!!)
                    // A tap on a stage toggles it and enables confirm while any stage is chosen.
                    adapter?.setOnItemClickListener(ActionRouter(this))
                    rcv_education.layoutManager = GridLayoutManager(context, 2).also {
                        it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                // 标题占满一行，内容每行两个
                                return when (stageItems!![position].getValue("type", 1)) {
                                    0 -> {
                                        2
                                    }

                                    else -> {
                                        1
                                    }
                                }
                            }

                        }
                    }
                    rcv_education.addItemDecoration(
                        GridItemDecoration(
                            DimensionUtils.getDimensionPixelSize(
                                R.dimen.space_dp_10,
                            )
                        ).also {
                            it.showFirst = true
                        }
                    )
                    rcv_education.adapter = adapter
                }
            }
        }
        // The adapter is read at click time, so the selection sent is whatever the items hold when
        // confirm is pressed.
        rtv_confirm.setOnClick {
            listener?.onTypeSelected(
                UserLearningStageSelectedFragment::class.java.name,
                adapter?.getSelectedContents() ?: emptyList(),
            )
        }
        // Set after the click handler, so confirm starts disabled on every initViews.
        rtv_confirm.isEnabled = false
    }

    override fun loadData() {
    }

    companion object {
        const val defaultIndex = 0

    }
}
