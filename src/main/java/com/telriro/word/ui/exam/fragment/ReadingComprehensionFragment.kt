/*
 * Shows an exam section on top of ExamBaseFragment: initViews disables change animations, parses
 * the element, posts its score items in an AnswerDataEvent tagged 2, then sets up refresh and
 * scrolling; loadData attaches the adapter.
 */
package com.telriro.word.ui.exam.fragment

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.telriro.word.R
import event.AnswerDataEvent

class ReadingComprehensionFragment : ExamBaseFragment() {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_exam_content
    }

    override fun initViews() {
        val rcv = requireView().findViewById<RecyclerView>(R.id.rcv)
        rcv?.itemAnimator?.let { (it as SimpleItemAnimator).supportsChangeAnimations = false }
        parseElement()
        val event = AnswerDataEvent(2, buildScoreItems())
        event.post()
        setupRefreshLayout()
        addScrollListener(rcv)
    }

    /**
     * Looks the list up again because initViews keeps no reference to it.
     */
    override fun loadData() {
        val rcv = requireView().findViewById<RecyclerView>(R.id.rcv)
        setupAdapter(rcv)
    }
}
