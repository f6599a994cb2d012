/*
 * Shows one HTML string, passed in through the fragment arguments by newInstance, as styled text
 * in a single TextView.
 */
package com.telriro.word.ui.course.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.telriro.word.R

/**
 * One tab of the course introduction: the HTML text it was made with.
 */
class CourseDetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.course_detail_layout, container, false)
        // A missing arguments bundle or "html" key gives an empty string, so the TextView is left
        // blank instead of failing.
        val html = arguments?.getString("html").orEmpty()
        // Compact mode separates block elements with single line breaks rather than blank lines.
        view.findViewById<TextView>(R.id.tv_course_detail)!!.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance(html: String) = CourseDetailFragment().apply {
            // The text goes into the arguments Bundle, which Android restores when it re-creates
            // the fragment.
            arguments = Bundle().apply { putString("html", html) }
        }
    }
}
