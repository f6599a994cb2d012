/*
 * Shows a set of words as swipeable review pages, one WordDetailFragment per word id taken from
 * the launching intent. For several words it first requests data for a window of up to three ids
 * around the start index and stores each returned record as a JSON string keyed by word id. The
 * pager is built only after that step, so the adapter can hand each fragment its stored string; a
 * single word skips the request. A page-change callback keeps the arrows and the "n/total" title
 * in step with the visible page.
 */
package com.telriro.word.ui.wordBook.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cache.CacheCleaner
import app.callback.ReviewListener
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseBlackStatusActivity
import com.telriro.word.R
import com.telriro.word.ui.wordBook.fragment.WordDetailFragment
import utils.getValue
import utils.setVisible
import kotlinx.android.synthetic.main.activity_word_detail.*
import login.checkLogin
import params.RequestParams
import json.JsonUtils
import app.ui.presenter.QueryPresenter
import request.RequestBodyBuilder

class WordDetailActivity : BaseBlackStatusActivity(), ReviewListener {

    /**
     * Page order follows this list; it is empty when the intent carries no "wordId" list.
     */
    private lateinit var wordIds: ArrayList<String>
    private val presenter: QueryPresenter by lazy { QueryPresenter() }
    /**
     * The ids sent in the request; it stays null for a single word, and a response is matched
     * against it.
     */
    private var requestWordIds : List<String>? = null
    /**
     * Maps word id to that word's record as a JSON string; the adapter reads this same map, so it
     * must be filled before setupPager runs.
     */
    private val wordDataMap = HashMap<String, Any>()
    private var labelType = 1
    private var toIndex = 0
    private var bookName: String? = null

    /**
     * The presenter is attached when the activity is constructed and detached in onDestroy.
     */
    init {
        presenter.attachView(this)
    }


    override fun initViews() {
        wordIds = intent?.getStringArrayListExtra("wordId") ?: arrayListOf()
        intent?.run {
            labelType = getIntExtra("labelType", 1)
            toIndex = getIntExtra("toIndex", 0)
            bookName = getStringExtra("bookName")
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        CacheCleaner.clear()
    }

    override fun setRetryListener() {
        super.setRetryListener()
        vp_detail.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                tv_left.setVisible(position>0)
                // With 3 words, position 2 hides the right arrow and position 0 hides the left
                // one.
                tv_right.setVisible(wordIds.size>1 && position < wordIds.size-1)
                title_view.setTitle("温习 ${position+1}/${wordIds.size}")
            }
        })
    }

    /**
     * Reached only from initData for a single word or after a "0000" response, so the page opens
     * at toIndex with no scroll animation.
     */
    private fun setupPager(){
        vp_detail.adapter = WordListFragmentPagerAdapter(this, wordIds, wordDataMap, labelType)
        vp_detail.setCurrentItem(toIndex,false)
    }


    override fun initListeners() {
       if(wordIds.size>1){
           title_view.setTitle("温习 ${toIndex+1}/${wordIds.size}")
       }else{
           title_view.setTitle(bookName ?: "温习")
       }
    }

    override fun initData() {
        // With no ids the pager is never created.
        if(wordIds.isEmpty()){
            return
        }
        if(wordIds.size == 1){
            setupPager()
            return
        }
        // only the words around the start index are requested up front
        requestWordIds = if(wordIds.size>3){
            when (toIndex) {
                0 -> wordIds.subList(0, 3)
                wordIds.size - 1 -> wordIds.subList(wordIds.size - 3, wordIds.size)
                else -> wordIds.subList(toIndex - 1, toIndex + 2)
            }
        }else{
            wordIds.toList()
        }
        val params = RequestParams(null)
        params.put("wordIds", requestWordIds)
        params.put("labelType",labelType)
        RequestBodyBuilder.addCommonParams(params)
        presenter.queryOrder(params)
    }

    override fun getLayoutId(): Int =  R.layout.activity_word_detail

    class WordListFragmentPagerAdapter(fragmentActivity: FragmentActivity, private val dataList: List<String>, private val dataMap : Map<String, Any>,private val labelType : Int): FragmentStateAdapter(fragmentActivity) {

        override fun getItemCount() = dataList.size

        override fun createFragment(position: Int): Fragment {
            val wordId = dataList[position]
            val fragment = WordDetailFragment()
            val bundle = Bundle()
            bundle.putString("wordId", wordId)
            // Words outside the requested window have no entry, so they get the default argument
            // instead of a record.
            bundle.putString("dataMapStr", dataMap.getValue(wordId, ""))
            bundle.putInt("labelType", labelType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onReviewSubmitted(data: RequestParams) {
    }

    /**
     * A "0000" code is handled as success here: records are stored only when their count equals
     * the number requested, but the pager is built either way.
     */
    override fun onReviewFailed(data: RequestParams) {
       if(data.code() == "0000"){
           val list = data.list()
           if (requestWordIds != null && list.size == requestWordIds?.size) {
               list.forEach{ map ->
                   val wordId = map.getValue("wordId", "")
                   requestWordIds?.forEach {id ->
                       if(wordId == id){
                           wordDataMap[id] = JsonUtils.mapToJsonString(map)
                       }
                   }
               }
           }
           setupPager()
           return
       }
        // "0003" triggers checkLogin and leaves the pager unbuilt, as does any other code, which
        // only shows the message.
        if(data.code() == "0003"){
            checkLogin()
            return
        }
        ToastUtils.showShort(data.message())
    }

}
