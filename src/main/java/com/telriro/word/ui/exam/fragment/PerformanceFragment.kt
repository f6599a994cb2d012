/*
 * Shows an exam section built on ExamBaseFragment: once the element is parsed it posts its score
 * items in an AnswerDataEvent tagged 6, and after the adapter is attached it gives the adapter a
 * PerformanceAnswerEditor built on this fragment as its callback.
 */
package com.telriro.word.ui.exam.fragment

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.exam.listener.PerformanceAnswerEditor
import com.telriro.word.R
import event.AnswerDataEvent

class PerformanceFragment : ExamBaseFragment() {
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
        val event = AnswerDataEvent(6, buildScoreItems())
        event.post()
        setupRefreshLayout()
        addScrollListener(rcv)
    }

    override fun loadData() {
        val rcv = requireView().findViewById<RecyclerView>(R.id.rcv)
        setupAdapter(rcv)
        // Has to follow setupAdapter; if no adapter exists at this point the callback is simply
        // not set.
        adapter?.let { it.callback = PerformanceAnswerEditor(this) }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
