/*
 * Shows an exam section whose setup comes from ExamBaseFragment: initViews parses the element,
 * posts an AnswerDataEvent tagged 0 with the score items and wires refresh and scrolling, and
 * loadData then attaches the adapter.
 */
package com.telriro.word.ui.exam.fragment

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.telriro.word.R
import event.AnswerDataEvent

class NormalKnowledgeFragment : ExamBaseFragment() {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return 2131493060
    }

    override fun initViews() {
        val rcv = requireView().findViewById<RecyclerView>(R.id.rcv)
        rcv?.itemAnimator?.let { (it as SimpleItemAnimator).supportsChangeAnimations = false }
        parseElement()
        // Posted during view setup, before loadData has attached the adapter.
        val event = AnswerDataEvent(0, buildScoreItems())
        event.post()
        setupRefreshLayout()
        addScrollListener(rcv)
    }

    override fun loadData() {
        val rcv = requireView().findViewById<RecyclerView>(R.id.rcv)
        setupAdapter(rcv)
    }
}
