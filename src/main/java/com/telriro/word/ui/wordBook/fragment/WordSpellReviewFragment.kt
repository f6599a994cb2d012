/*
 * Runs a spelling review over a list of words, one pager page per word. Each result a page reports
 * through onResult is stored and sent to the server at once. When the result is marked answered
 * the pager moves on; otherwise onStateChanged plays a red flash and the word popup opens, and its
 * callback also calls goToNextWord. On the last page all stored results go out together through
 * reviewModel, and onDownloadStart then opens the result screen, asks for login, or shows the
 * message and closes. Views are found through a cache that onDestroyView empties.
 */
package com.telriro.word.ui.wordBook.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.callback.DownloadListener
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.telriro.commonlib.view.customView.CustomViewPager
import com.telriro.word.R
import com.telriro.word.ui.wordBook.activity.WordBookStudyResultActivity
import com.telriro.word.ui.wordBook.bean.StudyMode
import com.telriro.word.view.customView.CustomTestProgressView
import com.telriro.word.view.customView.CustomWordSpellView
import com.telriro.word.view.customView.CustomWrongRedBgView
import app.wordbook.listener.TaskErrorConsumer
import json.JsonUtils
import functions.RxConsumers
import params.RequestParams
import app.dialog.listener.OnIntCallback
import login.LoginNavigator
import app.net.ApiServices
import app.word.dialog.WordBriefPopup
import app.ui.presenter.OrderSubmitPresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import scheduler.applySchedulers
import request.RequestBodyBuilder
import app.dispatch2.RequestDataFactory
import request.toRequestBody

class WordSpellReviewFragment : WordBookBaseFragment(), CustomWordSpellView.Callback,
    DownloadListener {

    /**
     * Order presenter used only at the end of the review to send the collected results; the
     * fragment is attached to it in onCreate.
     */
    private val reviewModel by lazy { OrderSubmitPresenter() }
    override fun getLayoutId(): Int =
        R.layout.fragment_word_book_item

    val presenter by lazy {
        WordBriefPopup(requireContext())
    }

    /**
     * Handles the reply code: "0000" passes the whole reply as JSON to the result screen in
     * spell-review mode and closes this screen, "0003" only runs the login check and leaves the
     * screen open, and any other code shows the reply message and closes.
     */
    override fun onDownloadStart(data: RequestParams) {
        data.code.let {
            when(it){
                "0000" -> {
                    WordBookStudyResultActivity.start(context,data.toJson(), StudyMode.MODE_SPELL_REVIEW,bookId,bookName)
                    activity?.finish()
                }
                "0003" ->{
                    context?.let { it1 -> LoginNavigator.checkLogin(it1) }
                } else -> {
                ToastUtils.showShort(data.message)
                activity?.finish()
            }
            }
        }

    }


    override fun onDownloadDone(data: RequestParams) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            //初始化动态数据和单元id
            val dataStr = it.getString("dataStr")
            if (!dataStr.isNullOrEmpty()) {
                LogUtils.d("dataStr:$dataStr")
                // requestParams is replaced only when dataStr is non-empty; otherwise the value
                // already held is used to build itemList.
                requestParams = RequestParams(dataStr)
            }
            itemList = RequestBodyBuilder.getItemList(requestParams!!)
            // The "unitId" argument goes into bookId and the "bookId" argument into bookName; the
            // pager adapter writes them back under the same keys, so each page receives them
            // unchanged.
            bookId = it.getString("unitId")
            bookName =it.getString("bookId")

        }
        // Attaches this fragment, which also implements DownloadListener, to reviewModel before
        // any order is created in goToNextWord.
        reviewModel.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every answer submission still in flight is disposed.
        disposable?.let {
            if (!it.isDisposed){
                it.dispose()
            }
        }
        answerDisposables.dispose()
    }

    /**
     * Every result reported by onResult, in answer order; goToNextWord sends the whole list once
     * the last page is done.
     */
    private val resultList = ArrayList<Map<String, Any?>>()


    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here keeps views of a destroyed layout from being returned after the
        // view is recreated.
        clearViewCache()
    }
    override fun initViews() {
        (getCachedView(R.id.progress_view) as CustomTestProgressView).setData(itemList?.size?: ZERO,
            "默写复习"
        )
        (getCachedView(R.id.progress_view) as CustomTestProgressView).setCurrIndex(ZERO)

        // Any int the popup reports moves on to the next word, the same path onResult takes for an
        // answered word.
        presenter.listener = object : OnIntCallback {
            override fun onInt(i: Int) {
                goToNextWord()
            }

        }
    }

    override fun loadData() {

        // The pager is built only while the host activity is alive, since the adapter uses
        // childFragmentManager; the popup below is still given the word list either way.
        if (activity != null && !requireActivity().isDestroyed && !requireActivity().isFinishing) {
            val listAdapter = SpellListFragmentPagerAdapter2(
                childFragmentManager,
                itemList!!,
                bookId,
                bookName
            )
            val view = getCachedView(R.id.vp) as CustomViewPager
            view.setAdapter(listAdapter)
            // Keeps up to three pages on each side of the current one alive, so nearby words are
            // not rebuilt when moving forward.
            view.offscreenPageLimit =3
            launchStudyCoroutine()
        }

        itemList?.let {
            presenter.wordList = it
            presenter.showWord(ZERO)
        }
    }




    /**
     * Holds only the latest submission; every submission is also added to answerDisposables so
     * onDestroy can cancel them all.
     */
    private var disposable : Disposable?=null
    private val answerDisposables = CompositeDisposable()
    override fun onResult(
        isAnswered: Boolean,
        result: HashMap<String, Any?>
    ) {
        resultList.add(result)

        // Each answer is sent on its own with studyModel 6 and the unit id; the reply is ignored
        // and errors go to TaskErrorConsumer.
        val params = RequestParams(null)
        params.putAll(result)
        params.put("studyModel", 6)
        params.put("unitId", bookId)
        RequestBodyBuilder.addCommonParams(params)


        disposable= ApiServices.getService().submitRequest(params.toRequestBody())
            .applySchedulers()
            .subscribe(
                RxConsumers.EMPTY_CONSUMER,
                TaskErrorConsumer(this)
            )
        disposable?.let { answerDisposables.add(it) }


        // Without an answer the pager stays put and the popup opens over it; moving on then waits
        // for the popup's callback.
        if (isAnswered) {
            goToNextWord()
        } else {
            presenter.showAtBottom(
                (getCachedView(R.id.vp)  as CustomViewPager), false)
        }
    }


    /**
     *  继续下一个单词
     */
    fun goToNextWord() {
        val currentItem = (getCachedView(R.id.vp)  as CustomViewPager).currentItem
        // On the last page, e.g. currentItem 4 of 5 items, all results are sent as one order with
        // reviewModel 2 instead of turning the page; from page 2 the pager moves to 3 and the
        // progress view advances.
        if (currentItem == itemList!!.size - 1){
            val params = RequestDataFactory.create(null)
            params.put("unitId",bookId)
            params.put("reviewModel",2)
            params.putList(resultList)
            reviewModel.createOrder(params)
        } else{
            pageIndex = currentItem + 1
            (getCachedView(R.id.vp)  as CustomViewPager).setCurrentItem(pageIndex,true)
            (getCachedView(R.id.progress_view) as CustomTestProgressView).advance()

            // The popup index is advanced separately from the pager, so the two stay in step
            // because loadData starts both at zero.
            presenter.showWord(presenter.currIndex+1)
            launchStudyCoroutine()
        }

    }


    override fun onStateChanged(isAnswered: Boolean) {
        if (!isAnswered){
            (getCachedView(R.id.wrong_anim_view) as CustomWrongRedBgView).playAnimation()

        }

    }

    companion object {

        private const val ZERO = 0
    }




    /**
     * Finds a view by id once and caches it; when the fragment has no view or the id is missing it
     * returns null without caching, so a later call searches again.
     */
    fun getCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            view?.findViewById<View>(resId) ?: return null
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }



     /**
      * Builds a fresh detail page for each position, passing the item map as JSON under "dataStr"
      * plus both ids; "unitId" is left out when empty, so the page then gets null for it. The
      * FragmentManager passed in must not be null.
      */
     class SpellListFragmentPagerAdapter2 internal constructor(
        fm: FragmentManager?,
        val items: List<Map<String, Any>>,
        private val unitId: String?,
        private val bookId: String?,
    ) : FragmentStatePagerAdapter(fm!!){

        override fun getCount() = items.size

        override fun getItem(position: Int) = WordSpellReviewDetailFragment().apply {
            arguments = Bundle().also { args ->
                args.putString(
                    "dataStr",
                    JsonUtils.mapToJsonString(items[position])
                )
                args.putString("bookId",
                    bookId)
                if (!unitId.isNullOrEmpty()) args.putString("unitId", unitId)

            }
        }

    }
}
