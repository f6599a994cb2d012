/*
 * Shows a non-listening exam record: it turns off change animations, lets the base class parse
 * elements, posts a DetailAnswerDataEvent with type 0 and attaches scrolling, then loadData binds
 * the adapter.
 */
package com.telriro.word.ui.exam.fragment

import androidx.recyclerview.widget.SimpleItemAnimator
import com.telriro.word.R
import event.DetailAnswerDataEvent
import kotlinx.android.synthetic.main.fragment_detail_normal_knowledge.*

class DetailNormalKnowledgeFragment : ExamRecordBaseFragment() {

    override fun getLayoutId() = R.layout.fragment_detail_normal_knowledge

    override fun initViews() { // 禁用 RecyclerView 的动画效果
        rcv?.itemAnimator?.let {
            (it as SimpleItemAnimator).supportsChangeAnimations = false
        }

        parseElements()
        DetailAnswerDataEvent(0, collectQuestionInfos()).post() //记录问题的答案信息

        attachScrollListener(rcv)
    }

    override fun loadData() { // 加载数据
        setupAdapter(rcv)
    }
}
