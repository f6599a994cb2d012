/*
 * Forwards tab changes to GrammarDetailActivity.updateTabSelected, passing the held activity and
 * true on select or false on unselect.
 */
package grammar

import com.androidkun.xtablayout.XTabLayout
import com.telriro.word.ui.grammar.activity.GrammarDetailActivity

/**
 * Tab selection callback for GrammarDetailActivity.
 */
internal class GrammarTabListener(
    private val activity: GrammarDetailActivity
) : XTabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: XTabLayout.Tab) {
        GrammarDetailActivity.updateTabSelected(activity, tab, true)
    }

    override fun onTabUnselected(tab: XTabLayout.Tab) {
        GrammarDetailActivity.updateTabSelected(activity, tab, false)
    }

    /**
     * Reselecting the current tab does nothing, so its selected state is left as it is.
     */
    override fun onTabReselected(tab: XTabLayout.Tab) {
    }
}
