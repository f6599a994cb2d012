/*
 * Shows detail results in one RecyclerView: initViews turns off change animations, parses the
 * inherited element data, posts the collected question infos in a DetailAnswerDataEvent tagged 6
 * and attaches a scroll listener, and loadData then binds the adapter.
 */
package com.telriro.word.ui.exam.fragment

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.telriro.word.R
import event.DetailAnswerDataEvent

class DetailPerformanceFragment : ExamRecordBaseFragment() {
    override fun getLayoutId(): Int = R.layout.layout_rcv

    override fun initViews() {
        val rcv = view?.findViewById<RecyclerView>(R.id.rcv)
        (rcv?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        parseElements()
        DetailAnswerDataEvent(6, collectQuestionInfos()).post()
        attachScrollListener(view?.findViewById<RecyclerView>(R.id.rcv))
    }

    override fun loadData() {
        // view!! throws if loadData runs while the fragment has no view.
        val rcv = view!!.findViewById<RecyclerView>(R.id.rcv)
        setupAdapter(rcv)
    }
}
