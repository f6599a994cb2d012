package listener

/** Answers picked in the study option list (CustomStudyItemView). */
interface AnswerSelectListener {
    /** An option was picked: right or wrong, for the question at index. */
    fun onAnswerSelected(isRight: Boolean, index: Int)

    /** The answer's feedback is over: go on, or submit after the last question. */
    fun onAnswered(isRight: Boolean, isLast: Boolean)
}
