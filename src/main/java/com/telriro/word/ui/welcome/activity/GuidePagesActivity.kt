/*
 * Shows an onboarding pager with one GuidePagerFragment per entry of the studyType string array,
 * and shows the matching title and description in text views beside the pager. initData fills the
 * parallel pageTitles and pageDescriptions lists and sets up the ViewPager. The listener added in
 * setRetryListener and the next button both drive updatePageContent by changing or selecting
 * pages. Skip, back, and next on the last page all leave through gotoIndexPage.
 */
package com.telriro.word.ui.welcome.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import utils.ViewUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.ui.index.IndexActivity
import com.telriro.word.ui.welcome.fragment.GuidePagerFragment
import com.blankj.utilcode.util.ScreenUtils

class GuidePagesActivity : BaseWhiteStatusActivity(), View.OnClickListener {
  /**
   * Maps a view id to the view found for it. Only non-null lookups are stored, so an id that is
   * missing is searched for again on every call.
   */
  private val viewCache = mutableMapOf<Int, View>()

  @Suppress("UNCHECKED_CAST")
  private fun <T : View> findCachedView(id: Int): T? {
    var view = viewCache[id]
    if (view == null) {
      view = findViewById(id)
      if (view != null) {
        viewCache[id] = view
      }
    }
    // The cast is unchecked. Asking for a type that does not match the view with that id fails at
    // the caller with a ClassCastException.
    return view as T?
  }

  /** 界面类别 Tab 标题 */
  private val pageTitles: ArrayList<String> = arrayListOf()

  /** 界面类别描述 */
  private val pageDescriptions: ArrayList<String> = arrayListOf()

  override fun initStatusBar() {
    super.initStatusBar()
    val decor = window.decorView
    // These flags lay the content out under the status and navigation bars and hide both bars, so
    // the guide fills the whole screen.
    decor.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
  }

  override fun initViews() {
    setTitleBarVisible(false)
  }

  /**
   * Back does not return to the previous screen. It leaves the guide for the index page, the same
   * as skip.
   */
  override fun onBackPressed() {
    gotoIndexPage()
  }

  override fun onClick(view: View?) {
    val viewId = view?.id
    when (viewId) {
      R.id.rtv_next -> {
        val vp = findCachedView<ViewPager>(R.id.vp)!!
        val currentItem = vp.currentItem
        // With four titles, pressing next on pages 0 to 2 moves the pager one page forward, and
        // the page listener then refreshes the text. Pressing next on page 3 opens the index page.
        if (currentItem == pageTitles.size - 1) {
          gotoIndexPage()
        } else {
          vp.currentItem = currentItem + 1
        }
      }
      R.id.tv_jump_over -> {
        gotoIndexPage()
      }
      else -> {}
    }
  }

  override fun setRetryListener() {
    super.setRetryListener()
    findCachedView<TextView>(R.id.tv_jump_over)?.setOnClickListener(this)
    findCachedView<RTextView>(R.id.rtv_next)?.setOnClickListener(this)
    // Both swipes and next-button page changes reach this listener, which keeps the title,
    // description and buttons in step with the shown page.
    findCachedView<ViewPager>(R.id.vp)!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrollStateChanged(state: Int) {}
      override fun onPageSelected(position: Int) {
        updatePageContent(position)
      }

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    })
  }

  override fun initListeners() {
    // The next button is one third of the screen width wide.
    ViewUtils.setWidth(findCachedView<RTextView>(R.id.rtv_next)!!, ScreenUtils.getScreenWidth() / 3)
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_guide_pages
  }

  override fun initData() {
    // The lists are cleared first so they stay index-aligned with the fragments if initData runs
    // again.
    pageTitles.clear()
    pageDescriptions.clear()
    val fragments = mutableListOf<Fragment>()
    val titles = resources.getStringArray(R.array.studyType)
    val descriptions = resources.getStringArray(R.array.studyTypeDesc)
    // Each fragment gets its position under "index". descriptions[i] requires studyTypeDesc to be
    // at least as long as studyType, otherwise it throws ArrayIndexOutOfBoundsException.
    for ((i, title) in titles.withIndex()) {
      val pagerFragment = GuidePagerFragment()
      val args = Bundle()
      args.putInt("index", i)
      pagerFragment.arguments = args
      fragments.add(pagerFragment)
      pageTitles.add(title)
      pageDescriptions.add(descriptions[i])
    }
    val adapter = ViewPagerFragmentStateAdapter(supportFragmentManager, fragments, pageTitles)
    // The pager keeps up to three pages on each side of the current one alive.
    findCachedView<ViewPager>(R.id.vp)!!.offscreenPageLimit = 3
    findCachedView<ViewPager>(R.id.vp)!!.adapter = adapter
    findCachedView<ViewPager>(R.id.vp)!!.currentItem = PAGE_FIRST
    // The text is filled for the first page directly instead of waiting for the listener.
    updatePageContent(PAGE_FIRST)
  }

  /** 跳转到首页。 */
  fun gotoIndexPage() {
    val intent = Intent(this@GuidePagesActivity, IndexActivity::class.java)
    // Passes PAGE_FIRST as the "index" extra. finish() removes the guide from the back stack.
    intent.putExtra("index", PAGE_FIRST)
    startActivity(intent)
    finish()
  }

  /** 改变页面内容。 */
  fun updatePageContent(currentItem: Int) {
    // Positions outside the lists are ignored, so a call made before initData has filled them does
    // nothing.
    if (pageTitles.isNotEmpty() && currentItem < pageTitles.size) {
      findCachedView<TextView>(R.id.tv_title)!!.text = pageTitles[currentItem]
      findCachedView<TextView>(R.id.tv_desc)!!.text = pageDescriptions[currentItem]
      // On the last page, the next button takes the enter label and skip is hidden. INVISIBLE
      // keeps skip's layout space, so nothing shifts.
      if (currentItem == pageTitles.size - 1) {
        findCachedView<RTextView>(R.id.rtv_next)!!.text = "进入首页"
        findCachedView<TextView>(R.id.tv_jump_over)!!.visibility = View.INVISIBLE
      } else {
        findCachedView<RTextView>(R.id.rtv_next)!!.text = "下一页"
        findCachedView<TextView>(R.id.tv_jump_over)!!.visibility = View.VISIBLE
      }
      // Running animations are cleared before restarting, so quick page changes restart the
      // pop-in. Both animations are forced to 500 ms, whatever the resource says.
      findCachedView<TextView>(R.id.tv_desc)!!.clearAnimation()
      findCachedView<TextView>(R.id.tv_title)!!.clearAnimation()
      val animDesc: Animation = AnimationUtils.loadAnimation(this@GuidePagesActivity, R.anim.anim_half_pop_desc)
      animDesc.duration = 500
      findCachedView<TextView>(R.id.tv_desc)!!.startAnimation(animDesc)
      val animTitle: Animation = AnimationUtils.loadAnimation(this@GuidePagesActivity, R.anim.anim_half_pop_title)
      animTitle.duration = 500
      findCachedView<TextView>(R.id.tv_title)!!.startAnimation(animTitle)
    }
  }

  companion object {
    /** 第一页的页码。 */
    const val PAGE_FIRST: Int = 0
  }
}
