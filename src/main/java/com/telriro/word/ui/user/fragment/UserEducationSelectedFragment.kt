/*
 * Shows education options, passed in as a JSON string under the "dataList" argument, as a
 * two-column grid. The string is parsed in onCreate and the grid is built in initViews; when the
 * argument is missing or parses to an empty list, nothing is bound. Tapping an option reports it
 * to the listener at once, keyed by this class's name.
 */
package com.telriro.word.ui.user.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.GridItemDecoration
import com.telriro.word.R
import action.DimensionUtils
import kotlinx.android.synthetic.main.fragment_user_education_selected.*
import json.JsonUtils

class UserEducationSelectedFragment : BaseUserTypeSelectionFragment() {


    /**
     * Null when the argument is absent or empty; otherwise the parsed list, cast without checking
     * its element type.
     */
    private var educationList: MutableList<String>? = null
    var adapter: EducationSelectedAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val dataList = it.getString("dataList")
            if (!dataList.isNullOrEmpty()) {
                educationList = JsonUtils.parseList(dataList) as MutableList<String>?
            }
        }
    }

    class EducationSelectedAdapter(data: MutableList<String>?) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_type_selected, data) {

        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.tv_name, item)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_user_education_selected
    }

    override fun initViews() {
        educationList?.let {
            if (it.isNotEmpty()) {
                // On a repeat initViews the existing adapter just takes the list, so no second
                // item decoration is stacked on the grid.
                if (adapter == null) {
                    adapter = EducationSelectedAdapter(it)
                    // Sends a one-element list holding the tapped item's text.
                    adapter!!.setOnItemClickListener { adapter, _, position ->
                        listener?.onTypeSelected(
                            UserEducationSelectedFragment::class.java.name,
                            listOf(adapter.getItem(position).toString())
                        )
                    }
                    rcv_education.layoutManager = GridLayoutManager(context, 2)
                    rcv_education.addItemDecoration(
                        GridItemDecoration(
                            DimensionUtils.getDimensionPixelSize(
                                R.dimen.space_dp_10,
                            )
                        )
                    )
                    rcv_education.adapter = adapter

                } else {
                    adapter?.setList(it)
                }
            }
        }
    }

    /**
     * Nothing to fetch: all data arrives through the arguments.
     */
    override fun loadData() {
    }

    companion object {
        const val defaultIndex = 0

    }
}
