/*
 * Hosts a two-tab pager with the wrong-word book at index 0 and the wrong-question log at index 1.
 * It also adds title-bar controls and a bottom bar for selecting and deleting question records.
 * initListeners creates the cancel, delete and edit views in the title bar and wires the clicks.
 * initData builds the fragments and binds the tabs to the pager. onClick resolves the current
 * fragment by pager index and acts only when it is a MyWrongQuestionLogListFragment. setEditMode
 * switches the title buttons, the bottom bar and pager swiping together.
 */
package com.telriro.word.ui.exam.activity

import android.os.Bundle
import action.DimensionUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import utils.MapUtils
import utils.ViewUtils
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.commonlib.view.customView.CustomViewPager
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.commonlib.view.customView.TitleBackView
import com.telriro.word.R
import com.telriro.word.ui.exam.fragment.MyWrongQuestionLogListFragment
import com.telriro.word.ui.wordBook.fragment.MyWrongWordBookListFragment
import app.exam.callbacks.MyWrongLogTabListener
import app.dialog2.DeleteConfirmListener
import text.TextViewUtils
import app.dialog3.UiUtils as DialogUtils

/**
 * 错词本和错题本
 */
class MyWrongLogListActivity : BaseWhiteStatusActivity(), View.OnClickListener {

    var cancelText : TextView? = null

    var editModeIcon : ImageView? = null

    var deleteIcon : ImageView? = null

    /**
     * A fragment's index here must equal its pager position, because onClick looks fragments up by
     * currentItem. initData clears the list before refilling it, so repeated calls do not
     * duplicate entries.
     */
    var fragments: ArrayList<Fragment> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_my_wrong_log_list
    }

    override fun initViews() {

    }

    override fun onClick(view: View?) {
        // The lookup runs before the click is identified, so initData must already have filled
        // fragments, or indexing fails.
        val fragment = this.fragments[findViewById<CustomViewPager>(R.id.vp).currentItem]
        when(view?.id) {
            // This does nothing on the word tab. On the question tab, it lets the fragment update
            // its select-all state and hides the delete icon.
            R.id.rl_btn -> {
                // 错词本页不处理
                if (this.findViewById<CustomViewPager>(R.id.vp).currentItem != 0) {
                    // 错题本编辑事件
                    if (fragment is MyWrongQuestionLogListFragment) {
                        fragment.updateSelectAllState()
                    }
                    if (this.deleteIcon != null) {
                        ViewUtils.setVisible(this.deleteIcon!!, false)
                    }
                }
            }
            R.id.tv_delete -> {
                if (fragment is MyWrongQuestionLogListFragment) {
                    val dataList = fragment.adapter
                    // Items count as selected by their "isSelect" flag, which defaults to false.
                    // With zero selected, or no adapter, a toast replaces the confirmation dialog.
                    var selectedCount = 0
                    if (null != dataList) {
                        for (item in dataList.data) {
                            if (MapUtils.getValue(item, "isSelect", false)) {
                                selectedCount++
                            }
                        }
                    }
                    if (selectedCount > 0) {
                        val context = fragment.context
                        // A detached fragment has no context, and then no dialog is shown. The
                        // actual deletion is left to DeleteConfirmListener with this fragment.
                        if (context != null) {
                            DialogUtils.showAlertDialog(context, "是否删除选中的记录?", "取消",
                                "确定", DeleteConfirmListener(fragment))
                        }
                    } else {
                        ToastUtils.showShort("请选择要删除的错题记录!")
                    }
                }
            }
            R.id.tv_all -> {
                if (fragment is MyWrongQuestionLogListFragment) {
                    val fragmentDelete = fragment
                    val selectAllText = findViewById<TextView>(R.id.tv_all)
                    val dataList = fragmentDelete.adapter
                    var allSelected = false
                    if (null != dataList) {
                        // all returns true for an empty list, so an empty log takes the deselect
                        // branch and shows "全部选择".
                        allSelected = dataList.data.all {
                            MapUtils.getValue(it, "isSelect", false)
                        }
                    }
                    // This toggles the selection: if every item is selected, it clears them all
                    // and offers "全部选择". Otherwise it selects all and offers "全部取消".
                    if (allSelected) {
                        dataList?.selectAll(false)
                        selectAllText.text = "全部选择"
                    } else {
                        dataList?.selectAll(true)
                        selectAllText.text = "全部取消"
                    }
                }
            }
        }
    }

    override fun initListeners() {
       // The bottom delete bar starts hidden until setEditMode is called with false.
       val buttonBar: LinearLayout = findViewById(R.id.ll_bottom_button)
       ViewUtils.setVisible(buttonBar, false)

       // 标题栏按钮
       val cancelView = TextView(this)
       this.cancelText = cancelView
       // The cancel text size is given in pixels from the sp_15 dimension. It starts hidden, and
       // the right views are added in the order cancel, delete, edit.
       cancelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.getDimensionPixelSize(this, R.dimen.sp_15).toFloat())
       TextViewUtils.setTextColorRes(cancelView, R.color.blues)
       cancelView.text = "取消"
       findViewById<TitleBackView>(R.id.title_view).addRightView(cancelView)
       if (this.cancelText != null) ViewUtils.setVisible(this.cancelText!!, false)

       val deleteView = ImageView(this)
       this.deleteIcon = deleteView
       deleteView.setImageResource(R.mipmap.icon_gray_delete)
       ViewUtils.setVisible(deleteView, false)
       findViewById<TitleBackView>(R.id.title_view).addRightView(deleteView)

       val editView = ImageView(this)
       this.editModeIcon = editView
       editView.setImageResource(R.mipmap.icon_circle_edit)
       findViewById<TitleBackView>(R.id.title_view).addRightView(editView)

       // Only the edit icon is forced to a 44dp square, and the other added views keep their
       // default size.
       val size = DimensionUtils.getDimensionPixelSize(this, R.dimen.space_dp_44)
       ViewUtils.setSize(editView, size, size)

       this.findViewById<RelativeLayout>(R.id.rl_btn).setOnClickListener(this)
       // Swiping starts enabled, and setEditMode switches it later.
       this.findViewById<CustomViewPager>(R.id.vp).setPagingEnabled(true)
       this.findViewById<RTextView>(R.id.tv_delete).setOnClickListener(this)
       this.findViewById<TextView>(R.id.tv_all).setOnClickListener(this)
       val tablayout = this.findViewById<XTabLayout>(R.id.tab)
       tablayout?.addOnTabSelectedListener(MyWrongLogTabListener(this))
    }

    override fun initData() {
        this.fragments.clear()
        val titleList:ArrayList<String> = ArrayList()
        // The word-book fragment gets an empty arguments bundle, while the question fragment gets
        // none.
        this.fragments.add(MyWrongWordBookListFragment().apply {
            this.arguments = Bundle()
        })
        titleList.add("错词本")
        this.fragments.add(MyWrongQuestionLogListFragment())
        titleList.add("错题本")
        val adapter = ViewPagerFragmentStateAdapter(supportFragmentManager, this.fragments, titleList)
        this.findViewById<CustomViewPager>(R.id.vp).adapter = adapter
        this.findViewById<XTabLayout>(R.id.tab).setupWithViewPager(this.findViewById<CustomViewPager>(R.id.vp))
        // The pager always starts on the word-book tab.
        this.findViewById<CustomViewPager>(R.id.vp).currentItem = 0
    }

    // 切换编辑模式的按钮显示
    fun setEditMode(enterMode: Boolean) {
        // With enterMode true, the edit icon shows and the cancel text and bottom bar hide. With
        // false, the cancel text and bottom bar show and the edit icon hides.
        if (enterMode) {
            // 取消按钮
            if (this.cancelText != null) ViewUtils.setVisible(this.cancelText!!, false)
            // 编辑按钮
            if (this.editModeIcon != null) ViewUtils.setVisible(this.editModeIcon!!, true)
            // 删除等操作区域
            val buttonBar: LinearLayout = findViewById(R.id.ll_bottom_button)
            ViewUtils.setVisible(buttonBar, false)
        } else {
            // 取消按钮
            if (this.cancelText != null) ViewUtils.setVisible(this.cancelText!!, true)
            // 编辑按钮
            if (this.editModeIcon != null) ViewUtils.setVisible(this.editModeIcon!!, false)
            // 删除等操作区域
            val buttonBar: LinearLayout = findViewById(R.id.ll_bottom_button)
            ViewUtils.setVisible(buttonBar, true)
        }
        // Swiping follows enterMode, so the pager cannot be swiped to the other tab while the
        // bottom bar is showing.
        this.findViewById<CustomViewPager>(R.id.vp).setPagingEnabled(enterMode)
    }
}
