package grammar

import com.androidkun.xtablayout.XTabLayout
import com.telriro.word.ui.grammar.activity.GrammarDetailActivity

/**
 * Tab selection callback for GrammarDetailActivity.
 */
internal class GrammarTabListener(
    private val activity: GrammarDetailActivity
) : XTabLayout.c_2 {
    override fun a(tab: XTabLayout.f_2) {
        GrammarDetailActivity.updateTabSelected(activity, tab, true)
    }

    override fun b(tab: XTabLayout.f_2) {
        GrammarDetailActivity.updateTabSelected(activity, tab, false)
    }

    override fun c(tab: XTabLayout.f_2) {
    }
}
