/*
 * Routes view clicks to one of three fixed behaviours, chosen by the constructor that built the
 * listener. The behaviours are opening or selecting a downloaded course folder, opening a scene's
 * theme list, and toggling a bottom sheet. The type code, target and parameter are fixed at
 * construction, and onClick casts them back before acting.
 */
package listener

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telriro.word.R
import com.telriro.word.ui.course.activity.FinishDownloadActivity
import com.telriro.word.ui.course.adapter.MyDownloadCourseAdapter
import com.telriro.word.ui.course.model.DirInfo
import com.telriro.word.ui.speak.activity.ThemeTypeActivity
import com.telriro.word.ui.speak.adapter.SceneTypeAdapter
import com.telriro.word.view.customView.CustomQuestionParaphraseView

class ClickActionListener private constructor(private val type: Int, private val target: Any, private val param: Any) : View.OnClickListener {
    constructor(target: MyDownloadCourseAdapter, param: DirInfo) : this(0, target, param)
    constructor(target: SceneTypeAdapter, param: String) : this(1, target, param)
    constructor(target: BottomSheetBehavior<*>, param: CustomQuestionParaphraseView) : this(2, target, param)

    override fun onClick(v: View) {
        when(type){
            0 -> {
                target as MyDownloadCourseAdapter
                param as DirInfo
                // Outside edit mode a click opens the folder. In edit mode it only flips the
                // item's selection and redraws the whole list.
                if (!target.editMode) {
                    val context = target.context
                    // If the context is null, the launch is skipped without any error.
                    context?.startActivity(Intent(context, FinishDownloadActivity::class.java).apply {
                        putExtra("dirInfo", param)
                    })
                }else {
                    param.isSelect = !param.isSelect
                    target.notifyDataSetChanged()
                }
            }
            1 -> {
                target as SceneTypeAdapter
                param as String
                target.context.startActivity(Intent(target.context, ThemeTypeActivity::class.java).apply {
                    // The scene id travels as a String extra under the key SCENE_ID.
                    putExtra("SCENE_ID", param)
                })
            }
            2 -> {
                target as BottomSheetBehavior<*>
                param as CustomQuestionParaphraseView
                // Only the collapsed and expanded states are toggled, so clicks while the sheet is
                // dragging, settling or hidden do nothing. The slider icon's selected state
                // follows the state the sheet is being moved to.
                if (target.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    target.state = BottomSheetBehavior.STATE_EXPANDED
                    param.findViewById<ImageView>(R.id.iv_slider).isSelected = true
                } else if (target.state == BottomSheetBehavior.STATE_EXPANDED) {
                    target.state = BottomSheetBehavior.STATE_COLLAPSED
                    param.findViewById<ImageView>(R.id.iv_slider).isSelected = false
                }
            }
        }
    }
}
