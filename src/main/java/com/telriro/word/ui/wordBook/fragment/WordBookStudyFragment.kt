/*
 * Runs one word-book study, trial or review session. onCreate reads the fragment arguments into
 * request data and a mode. loadData splits the item list into per-question answer options and word
 * ids, then feeds the progress, media, word-info, answer-list and detail-popup views, all starting
 * at index 0. Answer callbacks either move every view forward together, open the detail popup
 * after a wrong answer, or submit the chosen answers through the presenter. onDownloadStart
 * branches on a response code. The views share itemList and pageIndex, so they must be advanced in
 * step.
 */
package com.telriro.word.ui.wordBook.fragment

import android.content.Context
import utils.setTextColorRes
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.dialog.ClickActionListener
import app.callback.DownloadListener
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.wordBook.activity.WordBookStudyActivity
import com.telriro.word.ui.wordBook.activity.WordBookStudyResultActivity
import com.telriro.word.ui.wordBook.bean.StudyMode
import utils.MapUtils
import utils.ViewUtils
import app.word.dialog.MarkWordDialog
import app.word.dialog.WordDetailPopup
import app.dispatch2.RequestDataFactory
import kotlinx.android.synthetic.main.fragment_word_book_study.*
import app.dialog.listener.OnIntCallback
import app.ui.presenter.OrderSubmitPresenter
import login.LoginNavigator
import params.RequestParams
import app.wordbook.listener.TypeSelectListener
import listener.AnswerSelectListener
import listener.StudyHost
import app.click.listener.ImageLoader
import request.RequestBodyBuilder

/**
 * Acts as the click listener for the parse, example-sentence and mark buttons, and as the
 * DownloadListener whose onDownloadStart handles response codes.
 */
class WordBookStudyFragment : WordBookBaseFragment(), View.OnClickListener, DownloadListener {

    override fun getLayoutId(): Int = R.layout.fragment_word_book_study

    /**
     * Set only in onAttach, and only when the host context implements StudyHost; while it is null,
     * the non-review navigation in onDownloadStart does nothing.
     */
    private var callback: StudyHost? = null

    /**
     * Overwritten in onCreate from the arguments before initViews and loadData read it, so views
     * are set up for the right mode.
     */
    var studyMode: StudyMode = StudyMode.MODE_STUDY

    private val presenter by lazy { OrderSubmitPresenter() }

    /**
     * Built lazily with requireContext, so it must first be touched after attach; the one instance
     * is reused for every question, and its sticky, enabled and keyDismissOnly flags carry over
     * between showParsePopup calls.
     */
    val popup by lazy { WordDetailPopup(requireContext()) }

    companion object {
        fun newInstance(
            dataStr: String,
            studyMode: StudyMode,
            unitId: String? = null,
            bookId: String? = null
        ): WordBookStudyFragment =
            WordBookStudyFragment().apply {
                arguments = Bundle().apply {
                    putString("dataStr", dataStr)
                    putString("bookId", bookId)
                    putSerializable("studyMode", studyMode)
                    // unitId is stored only when non-empty, so a null or empty value reads back as
                    // null; bookId is stored even when null.
                    if (!unitId.isNullOrEmpty()) {
                        putString("unitId", unitId)
                    }
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            val dataStr = bundle.getString("dataStr")
            if (!dataStr.isNullOrEmpty()) {
                LogUtils.d("dataStr:$dataStr")
                requestParams = RequestParams(dataStr)
            }
            // A missing argument or a value that is not a StudyMode falls back to MODE_STUDY.
            studyMode = bundle.getSerializable("studyMode") as? StudyMode ?: run {
                StudyMode.MODE_STUDY
            }
            // The unitId argument lands in bookId and the bookId argument in bookName; bookId is
            // what gets sent as "unitId" on submit and passed to the result page.
            bookId = bundle.getString("unitId")
            bookName = bundle.getString("bookId")
        }
        // attachView here and detachView in onDestroy tie the presenter to the fragment's
        // lifetime, not its view's.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    override fun onDestroyView() {
        // media_view reads the view, which is gone by onDestroy.
        media_view?.release2()
        super.onDestroyView()
    }

    override fun onDownloadDone(data: RequestParams) {
    }

    override fun onDownloadStart(data: RequestParams) {
        // "0000" moves on, "0003" runs the login check, and any other code shows the response
        // message and closes the activity.
        when (data.code()) {
            "0000" -> {
                when (studyMode) {
                    // Both review modes end on the result page with the response JSON, mode and
                    // ids, and the study activity is finished; other modes hand the JSON to the
                    // host instead.
                    StudyMode.MODE_SPELL_REVIEW, StudyMode.MODE_CHOICE_REVIEW -> {
                        //去结果页
                        WordBookStudyResultActivity.start(
                            context,
                            data.toJson(),
                            studyMode,
                            bookId,
                            bookName
                        )
                        activity?.finish()
                    }

                    else -> callback?.onFragmentNavigate(
                        WordBookStudyFragment::class.java.getName(),
                        data.toJson()
                    )
                }
            }

            "0003" -> {
                // If the fragment has no context, this returns without the check.
                LoginNavigator.checkLogin(context ?: return)
            }

            else -> {
                ToastUtils.showShort(data.msg)
                activity?.finish()
            }
        }
    }

    override fun onPause() {
        media_view.pauseAudio()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        media_view.resumeVideo()
    }

    override fun setRetryListener() {
        super.setRetryListener()

        //--选择监听--
        answer_list.setSelectedListener(
            object : AnswerSelectListener {

                // On every selection, audio is paused first; a correct pick colours the progress
                // view, a wrong one plays the animation if that view exists, and the sound plays
                // only when the host is a WordBookStudyActivity.
                override fun onAnswerSelected(
                    isCorrect: Boolean,
                    index: Int
                ) {

                    media_view.pauseAudio()
                    if (isCorrect) {
                        progress_view.showCorrectColor()
                    } else {
                        wrong_anim_view?.playAnimation()
                    }
                    (activity as? WordBookStudyActivity)?.playSound(if (isCorrect) "right_sound" else "wrong_sound")
                }


                /**
                 * 完成一次答题
                 * @param isCorrect true =>到下一题,false=>弹窗
                 * @param isSubmit true =>提交,false=>正常流程
                 */
                override fun onAnswered(
                    isCorrect: Boolean,
                    isSubmit: Boolean
                ) {
                    // Both submit paths send bookId as "unitId" plus the selected list; choice
                    // review adds reviewModel=1 and calls createOrder, every other mode adds
                    // studyModel=1 and calls payOrder.
                    if (isSubmit) {
                        if (studyMode == StudyMode.MODE_CHOICE_REVIEW) {
                            val params = RequestDataFactory.create(null)
                            params["unitId"] = bookId
                            params["reviewModel"] = 1
                            params.putList(answer_list.selectedList)
                            presenter.createOrder(params)
                        } else {
                            val params = RequestDataFactory.create(null)
                            params["unitId"] = bookId
                            params["studyModel"] = 1
                            params.putList(answer_list.selectedList)
                            presenter.payOrder(params)
                        }
                    } else {
                        // A correct answer advances at once; a wrong one opens a non-sticky popup
                        // with content shown and the button reading "继续", in the default
                        // bottom-centre layout.
                        if (isCorrect) {
                            showNextQuestion()
                        } else {
                            showParsePopup(sticky = false, enabled = true, continueShown = true)
                        }
                    }
                }
            })


        // The int value is ignored; any callback from the popup advances to the next question,
        // which is how a wrong answer's popup continues the session.
        popup.listener = object : OnIntCallback {
            override fun onInt(value: Int) {
                showNextQuestion()
            }
        }
        rtv_parse.setOnClickListener(this)
        ll_example_sentence.setOnClickListener(this)
        ll_mark.setOnClickListener(this)

    }

    override fun initViews() {

        // Adds a "设置" text button on the right of the title, whose clicks go to
        // ClickActionListener.
        title_view
            .addRightView(TextView(context).apply {
                text = "设置"
                ViewUtils.applyTitleButtonStyle(this)
                setTextSize(14f)
                this.setTextColorRes(
                    R.color.template_color_1
                )
            }, ClickActionListener(this))

        // Trial mode hides the mark and example-sentence buttons.
        ViewUtils.setVisible(ll_mark, studyMode != StudyMode.MODE_TRIAL)
        ViewUtils.setVisible(ll_example_sentence, studyMode != StudyMode.MODE_TRIAL)

    }


    override fun loadData() {
        // Nothing loads when requestParams is null, which happens when dataStr was missing or
        // empty in onCreate.
        requestParams?.let {
            if (studyMode == StudyMode.MODE_STUDY) {
                // Only study mode takes bookId from the response's "unitId" (default ""); other
                // modes keep the value from the arguments.
                bookId = RequestBodyBuilder.getString(it, "unitId", "")
            }
            itemList = RequestBodyBuilder.getItemList(it)
            // The title falls back to "单元"; trial prefixes "试学 ", and both review modes and any
            // other mode prefix "复习 ".
            val title = RequestBodyBuilder.getString(it, "unitName", "单元")
            when (studyMode) {
                StudyMode.MODE_STUDY -> {
                    title_view.setTitle(title)
                }

                StudyMode.MODE_TRIAL -> {
                    title_view.setTitle("试学 $title")
                }

                else -> {
                    title_view.setTitle("复习 $title")
                }
            }

            // 每题的选项列表
            val answerDataList = ArrayList<List<Map<String, Any?>>>()
            // 每题的 wordId 与 word
            val wordAnswerList = ArrayList<Map<String, Any>>()
            // map is used only for its side effects, adding exactly one entry per item to both
            // lists so index i matches itemList[i]; missing answers become an empty list, and a
            // missing wordId or word becomes "".
            itemList!!.map { item ->
                val answers = MapUtils.getMapList(item, "answers") ?: ArrayList()
                answerDataList.add(answers)
                val wordMap = HashMap<String, Any>()
                wordMap["wordId"] = MapUtils.getValue(item, "wordId", "")
                wordMap["word"] = MapUtils.getValue(item, "word", "")
                wordAnswerList.add(wordMap)
            }

            // The total is the item count, and getTitle is read after setTitle above, so the
            // prefixed title is what the progress view shows.
            progress_view.setData(
                itemList?.size ?: 0,
                title_view.getTitle()
            )
            progress_view
                .setCurrIndex(0)

            media_view
                .setDataList(itemList!!)
            media_view
                .showWord()

            word_info
                .setDataList(itemList!!)
            word_info
                .setIndex(0)

            answer_list.setPresenter(presenter)
            // Choice review passes 5 and every other mode passes 1, together with bookId.
            answer_list
                .setAnswerBranchMode(
                    if (studyMode == StudyMode.MODE_CHOICE_REVIEW) {
                        //选择题变模式
                        5
                    } else {
                        1
                    },
                    bookId
                )
            answer_list.apply {
                dataList = answerDataList
                answerList = wordAnswerList
            }
            answer_list
                .showItem(0)


            // The popup gets the same list, so its word index lines up with the question index.
            popup.wordList = itemList!!
            popup.showWord(0)


            media_view
                .playMedia()

            // Called once every view sits at index 0, and again after each advance in
            // showNextQuestion.
            launchStudyCoroutine()
        }
    }

    /**
     * Each view steps from its own current index, so they stay aligned only because they all start
     * at 0 and are advanced together. After the first correct answer, answer_list goes 0→1,
     * pageIndex becomes 1 and popup.currIndex goes 0→1. No end-of-list check is made here.
     */
    fun showNextQuestion() {

        progress_view
            .advance()
        media_view
            .showWord(media_view.currentIndex + 1)

        word_info
            .setIndex(word_info.getCurrentIndex() + 1)

        var currIndex =
            answer_list.currentIndex + 1
        answer_list
            .showItem(currIndex)

        // pageIndex follows answer_list and is what the mark button uses to pick the current word.
        pageIndex = currIndex

        popup.showWord(popup.currIndex+1)

        launchStudyCoroutine()
    }

    /**
     * @param sticky true 时隐藏 ll_massage_word 与 edit_iv_fm
     * @param enabled 是否显示 ll_content
     * @param continueShown true 时按钮显示“继续”, false 时显示“关闭”
     * @param mode 1 代表底部居中显示, 2 代表底部靠右显示, 其他代表不显示
     */
    fun showParsePopup(
        sticky: Boolean = false,
        enabled: Boolean = true,
        continueShown: Boolean = false,
        mode: Int = 1
    ) {
       // Dismissed first so the popup can be shown again with the new settings.
       if (popup.isShowing){
           popup.dismiss()
       }
        // Each flag is compared with the popup's stored value, so views are toggled only on a
        // change; sticky hides the two message views.
        if (sticky != popup.sticky) {
            popup.sticky = sticky
            val show = sticky.not()
            popup.setVisible(R.id.ll_massage_word, show)
            popup.setVisible(R.id.edit_iv_fm, show)
        }
        if (enabled != popup.enabled) {
            popup.enabled = enabled

            popup.setVisible(R.id.ll_content, enabled)
        }
        // The continueShown choice is stored as keyDismissOnly; true shows "继续" selected, false
        // shows "关闭" unselected.
        if (continueShown != popup.keyDismissOnly) {
            popup.keyDismissOnly = continueShown
            popup.findView<RTextView>(R.id.rtv_continue)?.apply {
                if (continueShown) {
                    text = "继续"
                    isSelected = true
                } else {
                    text = "关闭"
                    isSelected = false
                }
            }

        }
        // 1. 拿到目标 view
        val targetView = popup.findView<View>(R.id.rl_show_web)

        // Mode 1 pins rl_show_web bottom-centre with no margin, mode 2 pins it bottom-right with a
        // space_dp_28 right margin, and any other value hides it; the layout changes apply only if
        // its params are FrameLayout params.
        when (mode) {
            1 -> {

                // 2. 取它的 FrameLayout.LayoutParams
                val lp = targetView?.layoutParams as? FrameLayout.LayoutParams
                lp?.let {
                    it.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    it.setMargins(0, 0, 0, 0)
                }

                // 3. 显示
                targetView?.apply {
                    ViewUtils.setVisible(this, true)
                }

            }

            2 -> {
                // 2. 取它的 FrameLayout.LayoutParams
                val lp = targetView?.layoutParams as? FrameLayout.LayoutParams
                lp?.let {
                    it.gravity = Gravity.BOTTOM or Gravity.RIGHT
                    // 设置 margin（需要 dp -> px）
                    it.setMargins(
                        0,
                        0,
                        MyApplication.getAppContext().resources.getDimensionPixelSize(R.dimen.space_dp_28),
                        0
                    )
                }

                // 3. 显示
                targetView?.apply {
                    ViewUtils.setVisible(this, true)
                }
            }

            else -> {
                targetView?.apply {
                    ViewUtils.setVisible(this, false)
                }
            }
        }
        // Anchored at the bottom, raised by the measured height of rtv_parse's parent, so it
        // appears above that container.
        popup.showAtLocation(
            rtv_parse,
            Gravity.BOTTOM,
            0,
            (rtv_parse.parent as View).measuredHeight
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that do not implement StudyHost are accepted but get no navigation callbacks.
        if (context is StudyHost) {
            this.callback = context
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rtv_parse -> {
                // Leaves sticky at false, so the message views show and the button reads "关闭".
                showParsePopup(
                    enabled = true,
                    continueShown = false,
                    mode = 1
                )
            }

            R.id.ll_example_sentence -> {
                // Sticky hides the message views and enabled=false hides ll_content, leaving the
                // bottom-right rl_show_web area.
                showParsePopup(sticky = true, enabled = false, continueShown = false, mode = 2)
            }

            R.id.ll_mark -> {

                // Guards the lookup below: with 10 items and pageIndex 10 after the last advance,
                // this returns.
                if (itemList.isNullOrEmpty() || pageIndex >= itemList?.size!!) {
                    return;
                }

                itemList?.get(pageIndex)?.let {

                    // This local popup shadows the field; a new MarkWordDialog is built on every
                    // click, with wordId defaulting to "" and type to 0.
                    val popup = MarkWordDialog(
                        requireContext(),
                        MapUtils.getValue(it, "wordId", ""),
                        MapUtils.getValue(it, "type", 0),
                        TypeSelectListener(this)
                    )
                    // Raised 20 px beyond the height of ll_mark's parent.
                    popup.showAtLocation(
                        ll_mark, Gravity.BOTTOM,
                        0,
                        (ll_mark.parent as View).measuredHeight + 20
                    )
                }
            }
        }
    }


}
