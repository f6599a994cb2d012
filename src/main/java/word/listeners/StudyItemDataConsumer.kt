/*
 * Forwards each RequestParams it receives to the study item view's setSaveLogResult.
 */
package word.listeners

import com.telriro.word.view.customView.CustomStudyItemView
import params.RequestParams

class StudyItemDataConsumer(val itemView: CustomStudyItemView) : (RequestParams) -> Unit {
    override fun invoke(requestParams: RequestParams) {
        itemView.setSaveLogResult(requestParams)
    }
}
