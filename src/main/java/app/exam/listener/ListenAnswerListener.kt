/*
 * Records a tapped answer against its list position in the fragment's answer map and enables
 * submitting.
 */
package app.exam.listener

import com.telriro.word.ui.exam.adapter.ListenBookStudyRcvAdapter
import com.telriro.word.ui.exam.fragment.CourseBookListenFragment

internal class ListenAnswerListener(
    private val fragment: CourseBookListenFragment
) : ListenBookStudyRcvAdapter.ItemClickListener {
    override fun onItemClick(
        questionMap: HashMap<String, Any>,
        position: Int
    ) {
        // A later tap at the same position replaces the earlier answer.
        fragment.answerMap[position] = questionMap
        fragment.setSubmitEnabled(true)
    }
}
