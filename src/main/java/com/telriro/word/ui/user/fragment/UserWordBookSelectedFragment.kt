/*
 * Hosts a word-book list page. loadData puts one HotWordBookListFragment into a ViewPager and
 * binds the SlidingTabLayout to it. onReadStart switches the status view according to the response
 * code. A ModelPresenterB is attached when the fragment is constructed and detached in onDestroy.
 * View lookups go through a per-fragment cache, which is cleared each time the view is destroyed.
 */
package com.telriro.word.ui.user.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.callback.ReadListener
import app.ui.presenter.ModelPresenterB
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.SlidingTabLayout
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.word.R
import com.telriro.word.ui.wordBook.fragment.HotWordBookListFragment
import login.LoginNavigator
import params.RequestParams

class UserWordBookSelectedFragment() : BaseUserTypeSelectionFragment(), ReadListener  {


    val presenter: ModelPresenterB by lazy { ModelPresenterB() }

    init {
        // Reading presenter here forces the lazy value, so the presenter exists and is attached
        // before any lifecycle callback runs.
        presenter.attachView(this)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_user_word_book_selected
    }


    override fun onReadStart(data: RequestParams) {
        when (data.getCode()) {
            "0000" -> {
                val s = data.outList<Any>("lexicons")
                // An empty "lexicons" list shows the empty state instead of the content.
                if (s.isNotEmpty()) {
                    statusView?.showContent()
                } else {
                    statusView?.showEmpty()
                }
            }

            "0003" -> {
                // Code "0003" hands off to the login check; if no context is attached, nothing
                // happens.
                context?.let { LoginNavigator.checkLogin(it) }
            }

            else -> {
                ToastUtils.showShort(data.getMsg())
                statusView?.showError()
            }
        }
    }

    override fun initViews() {

    }

    override fun loadData() {

        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()


        val fragment = HotWordBookListFragment()
        val args = Bundle()
        args.putString("lexiconId", "")
        args.putInt("type", 1)
        fragment.arguments = args
        fragments.add(fragment)
        titles.add("全部")


        // The adapter is set on the pager before the tab layout is bound, because the binding
        // reads the pager's adapter and titles.
        val adapter = ViewPagerFragmentStateAdapter(childFragmentManager, fragments, titles)
        (getCachedView(R.id.vp) as ViewPager).adapter = adapter
        (getCachedView(R.id.tab) as SlidingTabLayout).setViewPager(getCachedView(R.id.vp) as ViewPager)
    }


    private val cachedViews = mutableMapOf<Int, View>()
    fun getCachedView(id: Int): View? {
        // Only views that are found get cached; a missing id returns null and is looked up again
        // on the next call.
        return cachedViews[id] ?: view?.findViewById<View>(id)?.also {
            cachedViews[id] = it
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment's view can be recreated, so references into the old hierarchy are dropped
        // here rather than reused.
        clearViewCache()
    }
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }
}
