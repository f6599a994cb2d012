/*
 * Lists grammar levels: each level button opens GrammarTotalActivity with a level code and title
 * and then dismisses, while the close button only dismisses.
 */
package dialog

import android.content.Context
import android.view.View
import app.ui.list.BasePopupWindow
import com.telriro.word.R
import com.telriro.word.ui.grammar.activity.GrammarTotalActivity

class GrammarLevelPopupWindow(context: Context) : BasePopupWindow(context) {
    override fun getLayoutId(): Int = R.layout.popupwind_grammar_grade_list
    override fun bindView(view: View?) {
    }

    init {
        init()
    }

    override fun initListeners() {
        setOnClick(R.id.grammar_level_layout_n1) {
            GrammarTotalActivity.start(context, "1", "N1语法")
            dismiss()
        }
        setOnClick(R.id.grammar_level_layout_n2) {
            GrammarTotalActivity.start(context, "2", "N2语法")
            dismiss()
        }
        setOnClick(R.id.grammar_level_close) { dismiss() }
        // Dismissal goes through DismissHandler's type 0 branch, which sets the window alpha back
        // to 1.
        setOnDismissListener(DismissHandler(this))
    }

    override fun initData() {
    }
}
