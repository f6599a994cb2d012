/*
 * Lists hot word books in a tabbed pager and reacts to the presenter's load results. The presenter
 * is attached while the activity is constructed and detached in onDestroy. onReadStart maps the
 * response code to the content, empty or error state, or to a login check. initData builds the
 * single tab, and initListeners adds a "My word books" button with a right-arrow icon to the title
 * bar and wires the status view's retry action.
 */
package com.telriro.word.ui.wordBook.activity

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.callback.ReadListener
import app.listener.ClickHandler
import app.listener.DispatchClickListener
import presenter.HotWordBookPresenter
import action.dpToPx
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.wordBook.fragment.HotWordBookListFragment
import kotlinx.android.synthetic.main.activity_hot_word_book_list.*
import login.LoginNavigator
import params.RequestParams
import java.util.ArrayList

class HotWordBookListActivity : BaseWhiteStatusActivity(), ReadListener {

    /**
     * The presenter is lazy, but the init block touches it at once, so it is created during
     * construction, before any lifecycle callback.
     */
    private val presenterHolder by lazy { HotWordBookPresenter() }

    init {
        presenterHolder.attachView(this)
    }

    companion object {

        internal const val DEFAULT_PAGE = 0

        fun start(context: Context?) {
            // A null context makes start a no-op instead of throwing.
            context ?: return
            context.startActivity(Intent(context, HotWordBookListActivity::class.java))
        }

    }

    override fun onReadStart(data: RequestParams) {
        // For "0000", a non-empty "lexicons" list shows content and an empty one shows the empty
        // view. "0003" only triggers the login check and leaves the status view unchanged. Any
        // other code shows the server message and the error view.
        when (data.getCode()) {
            "0000" -> {
                val list = data.getList<Any?>("lexicons")
                if (list.isNotEmpty()) {
                    statusView?.showContent()
                } else {
                    statusView?.showEmpty()

                }
            }
            "0003" -> {
                LoginNavigator.checkLogin(this)
            }
            else -> {
                ToastUtils.showShort(data.getMessage())
                statusView?.showError()

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenterHolder.detachView()
    }

    override fun initData() {
        val fragments = ArrayList<Fragment>()
        val tips = ArrayList<String>()
        // The only tab is "全部", built with an empty string and page 0. Because there is a single
        // page, offscreenPageLimit 3 keeps it retained without effect on other pages.
        fragments.add(HotWordBookListFragment.newInstance("", DEFAULT_PAGE))
        tips.add("全部")
        val adapter = ViewPagerFragmentStateAdapter(supportFragmentManager, fragments, tips)
        vp.adapter = adapter
        vp.offscreenPageLimit = 3
        tab.setViewPager(vp)
    }

    override fun initViews() {
    }

    override fun initListeners() {
        val rightBtn = RTextView(this, null)
        rightBtn.textSize = 14F
        rightBtn.setBackgroundResource(R.drawable.btn_black_20_s)

        rightBtn.text = "我的词书"
        // 12dp of padding on every side, converted to pixels for the current density.
        val paddingV = 12.dpToPx()
        val paddingH = 12.dpToPx()
        rightBtn.setPadding(paddingH, paddingV, paddingH, paddingV)


        rightBtn.setCompoundDrawablePadding(4.dpToPx())


        val myWidthDrawable = ContextCompat.getDrawable(MyApplication.getAppContext(), R.mipmap.ic_right_black)
        // If the arrow icon cannot be loaded, an empty ColorDrawable is used, so
        // compoundDrawableRight always receives a non-null drawable before updateDrawables applies
        // it.
        val myDrawable: Drawable = myWidthDrawable ?: ColorDrawable()
        rightBtn.compoundDrawableRight = myDrawable
        rightBtn.updateDrawables()

        // Clicks on the right button and on retry are both routed through listener objects built
        // around this activity.
        title_view.addRightView(rightBtn, ClickHandler(this))
        statusView?.setOnRetryClickListener(DispatchClickListener(this))
    }

    override fun getLayoutId(): Int
        = R.layout.activity_hot_word_book_list

}
