/*
 * Handles confirmation of the answer dialog. It dismisses the dialog, writes the typed text as
 * userAnswer into data[outerPosition]["questions"][innerPosition]["answer"] in the adapter, and
 * refreshes that row. It then posts an AnswerChooseEvent carrying the question id and the answer's
 * details.
 */
package app.exam.listener

import utils.MapUtils
import app.dialog.EditTextDialog
import com.telriro.word.ui.exam.fragment.PerformanceFragment
import event.AnswerChooseEvent

internal class PerformanceSubmitCallback(
    private val fragment: PerformanceFragment,
    private val outerPosition: Int,
    private val innerPosition: Int,
    questionId: String?,
) : EditTextDialog.OnConfirmListener {

    override fun onConfirm(
        dialog: EditTextDialog?,
        content: String?,
    ) {
        dialog?.dismiss()
        // A null content is stored as an empty answer.
        val inputAnswer = content ?: ""
        val knowledgeAdapter = fragment.adapter
        if (knowledgeAdapter != null) {
            val mapParent = knowledgeAdapter.data[outerPosition]
            val questionsList = mapParent["questions"] as ArrayList<HashMap<String, Any>>
            val options = questionsList[innerPosition]["answer"] as HashMap<String, Any>
            options["userAnswer"] = inputAnswer
            knowledgeAdapter.notifyItemChanged(outerPosition)
        }
        val dataMap = fragment.adapter!!.data
        val mapParent = dataMap[outerPosition] as Map<*, *>
        val questionsList = mapParent["questions"] as ArrayList<HashMap<String, Any>>
        val questionMap = questionsList[innerPosition]
        // A question without an id yields -1.
        val parentTopicId = (MapUtils.getValue(questionMap, "id", -1) as Number).toInt()
        val answerGroups = questionMap["answer"] as Map<*, *>
        val userAnswer = HashMap<String, Any>()
        userAnswer["answerSubId"] = MapUtils.getValue(answerGroups, "id", "")
        userAnswer["userAnswer"] = inputAnswer
        val answerText = MapUtils.getValue(answerGroups, "content", "")
        // 0 when the input equals the answer content exactly, else 1; for example "cat" against
        // "Cat" gives 1, as the comparison is case-sensitive.
        userAnswer["rightIden"] = if (inputAnswer == answerText) 0 else 1
        userAnswer["isChoose"] = true
        val event = AnswerChooseEvent(-1, parentTopicId, userAnswer)
        event.post()
    }
}
