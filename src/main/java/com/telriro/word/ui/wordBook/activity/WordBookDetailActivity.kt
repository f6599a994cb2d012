/*
 * Shows the details of one word book, named by the "bookId" intent extra, and lets the user study
 * it, switch to it or buy it. requestBookDetail sends the detail request through the presenter,
 * and onPurchaseDone fills the cover, price, expiry and unit list from the result. onPurchaseDone
 * also stores the ownership flags and chooses studyAction. The study button's click handler reads
 * studyAction to pick one of three paths. A switch first sets hasCurrentBook, which
 * onPurchaseStart reads later to decide between opening study at once and sending the user to the
 * home screen. BuyWordBookEvent for the same book triggers a fresh request.
 */
package com.telriro.word.ui.wordBook.activity

import app.net.Hosts
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.dialog.listener.Keep
import params.RequestParams
import click.UnitChildClickListener
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.index.IndexActivity
import com.telriro.word.ui.pay.activity.OrderCashierActivity
import com.telriro.word.ui.wordBook.adapter.WordBookDetailUnitListAdapter
import com.telriro.word.ui.wordBook.bean.StudyMode
import com.tencent.mmkv.MMKV
import consumer.ErrorConsumer
import app.ui.presenter2.ResultConsumer
import app.callback.PurchaseListener
import app.dialog3.DialogHelper
import event.BookChangeEvent
import event.BuyWordBookEvent
import utils.MapUtils
import utils.ViewUtils
import java.util.Locale
import kotlinx.android.synthetic.main.activity_word_book_deatil.*
import app.wordbook.study.NoOpItemClickListener
import login.LoginNavigator
import purchasepresenter.PurchasePresenter
import app.net.ApiServices as RetrofitManager
import app.dispatch2.SchedulerUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import request.RequestBodyBuilder
import action.DimensionUtils
import date.DateUtils
import util.LocalCache
import util.MultiClickListener

@Keep
class WordBookDetailActivity : BaseWhiteStatusActivity(), PurchaseListener {
    /**
     * Public so that ChangeBookConfirmListener can pass it to saveStudyBook. It is also sent
     * unchanged to the cashier and to the study screen.
     */
    var bookId: String? = null // 传输过来的词书Id
    /**
     * Set on each successful detail result, with "词书" used when the field is missing, and placed
     * into the switch-book dialog text.
     */
    private var bookName: String? = null // 词书名
    // 去学习按钮的点击操作，取值见 StudyAction
    private var studyAction: Int = 0

    /**是否有正在学习的词书  true：有， false：没有*/
    private var hasCurrentBook = false
    /** 拥有标识 0：有，1：没有 */
    private var possessState: Int = 1
    /**  详情中是否允许添加计划  0：允许，1：不允许 */
    private var canAdd: Int = 1
    /** QOE 标识 0：有， 1：没有 */
    private var qoeState = 1
    //单元适配器
    private var unitAdapter: WordBookDetailUnitListAdapter? = null

    /**
     * The init block below forces creation, so this presenter exists and is bound to the activity
     * from construction until onDestroy.
     */
    val presenter by lazy { PurchasePresenter() }
    init {
        presenter.attachView(this)
    }

    /**
     * If the id is null or empty, the user sees a toast and the screen is closed.
     */
    override fun initViews() {
        bookId = intent?.getStringExtra("bookId")
        if (bookId == null || bookId!!.isEmpty()) {
            ToastUtils.showShort("进入异常，请重新进入!")
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_word_book_deatil
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in init, so the presenter stops holding this activity after it is
        // destroyed.
        presenter.detachView()
    }

    override fun initListeners() {
        //关闭item刷新动画
        val itemAnimator = rcv?.itemAnimator
        // Disabling change animations stops the default cross-fade when setList rebinds rows. The
        // cast assumes the default SimpleItemAnimator subclass.
        if (itemAnimator != null) {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun setRetryListener() {
        super.setRetryListener()
        ViewUtils.setOnClick(rtv_to_study) {
            // Only a logged-in user gets past this check.
            if (LoginNavigator.checkLogin(this, true)) {
                // studyAction is still 0 until the first successful detail result, so a click
                // before then matches no branch and does nothing.
                when (studyAction) {
                    StudyAction.TO_STUDY -> {
                        startStudy(this)
                    }
                    StudyAction.CHANGE_BOOK -> {
                        // The cache is read at click time. A non-empty currBookId means another
                        // book is already being learnt, and the flag is kept for onPurchaseStart
                        // to pick its follow-up.
                        val storageBookId = LocalCache.getString("currBookId", "")
                        hasCurrentBook = storageBookId?.isNotEmpty() ?: false
                        val tipContent = if (!hasCurrentBook) {
                            "确定选择当前词书开始学习？"
                        } else {
                            "已有正在学习的词书，是否切换到“$bookName”"
                        }
                        val dialogManager = supportFragmentManager
                        // Pressing the confirm button runs ChangeBookConfirmListener, which passes
                        // this book's id to saveStudyBook.
                        DialogHelper.showDoubleToast(dialogManager, "changeBookTips",
                            tipContent, "取消", "确定", true, ChangeBookConfirmListener(this))
                    }
                    StudyAction.TO_BUY -> {
                        OrderCashierActivity.start(this, wordBookId = bookId, type = 2)
                    }
                }
            }
        }
        ViewUtils.setOnClick(rtv_buy) {
            // Opens the same cashier as the TO_BUY branch above.
            OrderCashierActivity.start(this, wordBookId = bookId, type = 2)
        }

        // A MultiClickListener built with 2. Its onMultiClick scrolls the unit list back to the
        // first row, and per-click counts are ignored.
        title_view.titleView?.setOnClickListener(object : MultiClickListener(2) {
            override fun onClickCount(view: View, count: Int) {

            }

            override fun onMultiClick(v: View) {
                rcv.smoothScrollToPosition(0)
            }
        })
    }

    override fun initData() {
        // Sends the first detail request after the views and listeners are set up.
        requestBookDetail()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: BuyWordBookEvent?) {
        // Events for other books are ignored. A matching event reloads the details after 500 ms so
        // that the new ownership state is shown.
        if (event != null && event.bookId == bookId) {
            MapUtils.postDelayed(500L) {
                requestBookDetail()
            }
        }
    }

    /**
     * On "0000" a BookChangeEvent(1) is posted. hasCurrentBook is the value set at the last switch
     * click. If it is true, after 200 ms the study screen opens and the details reload so the
     * button text updates. Otherwise IndexActivity opens with index 0 and a toast tells the user
     * to start from the home screen.
     */
    override fun onPurchaseStart(result: RequestParams) {
        when (result.getCode()) {
            "0000" -> {
                BookChangeEvent(1).post()
                if (hasCurrentBook) {
                    MapUtils.postDelayed(200L) {
                        ToastUtils.showShort("切换词书成功，开始进入学习！")
                        startStudy(this)
                        requestBookDetail()
                    }
                } else {
                    val intent = Intent(this, IndexActivity::class.java)
                    intent.putExtra("index", 0)
                    startActivity(intent)
                    ToastUtils.showShort("词书选择成功，请从首页点击“开始记词”进入学习!")
                }
            }
            "0003" -> {
                LoginNavigator.checkLogin(this)
            }
            else -> {
                ToastUtils.showShort(result.getMessage())
            }
        }
    }


    /**
     * Builds a request with bookId, and adds the saved token only when it is not empty, so the
     * request is also sent when logged out. The response goes to the presenter's ResultConsumer
     * and ErrorConsumer.
     */
    private fun requestBookDetail() {
        val params = RequestParams(null)
        params.put("bookId", bookId)
        val token = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
        if (token.isNotEmpty()) {
            params.put("token", token)
        }
        // rootView is null-safe, so the loading view is simply skipped if no view is attached.
        presenter.checkViewAttached()
        presenter.rootView?.showLoading("请求中...", LoadStatus.LAYOUT)
        val requestBody = RequestBodyBuilder.build(params)
        val disposable = RetrofitManager.service.getWordBookDetail(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(ResultConsumer(presenter), ErrorConsumer(presenter))
        // Registering the disposable lets the presenter manage this subscription together with its
        // others.
        presenter.addSubscription(disposable)
    }

    override fun onPurchaseDone(result: RequestParams) {
        when(result.getCode()) {
            "0000" -> {
                //数据填充
                bookName = RequestBodyBuilder.getString(result, "bookName", "词书")
                val resultBookCoverPath = result.outPojoWithDef("coverPath", "")
                // The cover URL is Hosts.MEDIA followed by coverPath. A missing path gives the
                // bare host, and Glide then shows the error image.
                val resultBookCoverSrc = "${Hosts.MEDIA}$resultBookCoverPath"
                // The corner radius comes from space_dp_6, and the image is loaded only if the
                // cover view exists.
                val roundFuture = DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_6)
                val coverView = iv_book_cover
                if (coverView != null) {
                    val roundedCorners = RoundedCorners(roundFuture)
                    val options = RequestOptions.bitmapTransform(roundedCorners)
                    val defaultLoadImage = com.telriro.commonlib.R.mipmap.default_load_image
                    Glide.with(this).load(resultBookCoverSrc)
                        .placeholder(defaultLoadImage)
                        .error(defaultLoadImage)
                        .centerCrop()
                        .apply(options)
                        .into(coverView)
                }
                tv_word_book_name.text = result.outPojoWithDef("bookName", "")
                tv_word_count.text = "单词数：${result.outPojoWithDef("wordCount", "")}"

                // Two decimals, for example price 12.5 becomes "¥12.50". Locale.CHINA keeps the
                // decimal point fixed.
                tv_word_book_price.text =
                    String.format(Locale.CHINA, "¥%.2f", result.outPojoWithDef("price", 0f))
                rtv_course_gold_price.text = result.outPojoWithDef("goldCoinConvertCount", "0")
                //是否支持金币购买 ： 0 不能  1 能 ， （默认为0）
                //true : 还支持金币支付 ， false ：不支持金币支付
                val payModel = RequestBodyBuilder.getInt(result, "payModel", 0)
                // With payModel 1 both the "or" label and the gold-coin price appear. Any other
                // value hides both.
                ViewUtils.setVisible(tv_or, payModel == 1)
                //金币计算后的价格
                ViewUtils.setVisible(rtv_course_gold_price, payModel == 1)
                // A missing field defaults to 1, which means not owned, not allowed to add, and no
                // QOE.
                possessState = result.outPojoWithDef("possessIden", 1)
                canAdd = result.outPojoWithDef("canAdd", 1)
                qoeState = result.outPojoWithDef("qoe", 1)
                val qoeMsg: String = result.outPojoWithDef("qoeMsg", "")
                // With QOE, the study button is always enabled. currentStudyIden 0 gives "继续学习"
                // with TO_STUDY, and any other value gives "开始学习" with CHANGE_BOOK. The price and
                // buy button show unless payChannelClose is 1.
                if (qoeState == 0) {
                    if (RequestBodyBuilder.getInt(result, "currentStudyIden", 1) == 0) {
                        rtv_to_study.text = "继续学习"
                        studyAction = StudyAction.TO_STUDY
                    } else {
                        rtv_to_study.text = "开始学习"
                        studyAction = StudyAction.CHANGE_BOOK
                    }
                    ViewUtils.setVisible(ll_price, true)
                    ViewUtils.setVisible(rtv_buy, true)
                    rtv_to_study.isEnabled = true
                    val channelCloseIden = RequestBodyBuilder.getInt(result, "payChannelClose", 0)
                    if (channelCloseIden == 1) {//主动关闭支付渠道
                        ViewUtils.setVisible(rtv_buy, false)
                    }
                } else {
                    // Without QOE, the separate buy button is always hidden, and the path depends
                    // on ownership and canAdd.
                    ViewUtils.setVisible(rtv_buy, false)
                    if (possessState == 1) {
                        //0：有， 1：没有
                        if (canAdd == 0) {//0：允许，1：不允许
                            rtv_to_study.text = "开始学习"
                            rtv_to_study.isEnabled = true
                            studyAction = StudyAction.CHANGE_BOOK
                        } else {
                            rtv_to_study.text = "立即购买"
                            rtv_to_study.isEnabled = true
                            ViewUtils.setVisible(ll_price, true)
                            ViewUtils.setVisible(tv_expiration_date, false)
                            studyAction = StudyAction.TO_BUY
                            val channelCloseIden = RequestBodyBuilder.getInt(result, "payChannelClose", 0)
                            if (channelCloseIden == 1) {//主动关闭支付渠道
                                ViewUtils.setVisible(fl_to_buy, false)
                                statusView?.showEmpty()
                                return
                            }
                        }
                    } else {//拥有词书
                        ViewUtils.setVisible(ll_price, false)
                        ViewUtils.setVisible(tv_expiration_date, true)
                        // The expiry field defaults to 0 when it is missing, and the date is shown
                        // in minute precision.
                        tv_expiration_date.text = "有效期至：${DateUtils.format(RequestBodyBuilder.getLong(result, "expiryTime", 0L), "yyyy-MM-dd HH:mm")}"
                        // Example: possessIden 0 and currentStudyIden 0 give "继续学习" with TO_STUDY.
                        if (RequestBodyBuilder.getInt(result, "currentStudyIden", 1) == 0) {
                            rtv_to_study.text = "继续学习"
                            studyAction = StudyAction.TO_STUDY
                        } else {
                            rtv_to_study.text = "开始学习"
                            studyAction = StudyAction.CHANGE_BOOK
                        }
                        rtv_to_study.isEnabled = true
                    }
                }

                //单元数量填充
                val unitJsonArray = result.getList<Any>("units")
                tv_book_unite.text = "单元：${unitJsonArray.size}"
                //recyclerview处理
                if (unitAdapter == null) {
                    unitAdapter = WordBookDetailUnitListAdapter(unitJsonArray)
                    // Clicks on the child views with these two ids go to UnitChildClickListener.
                    // Clicks on whole rows go to a listener that does nothing.
                    unitAdapter?.addChildClickViewIds(2131297133, 2131297210)
                    // Units are marked as possessed only when possessIden is 0.
                    unitAdapter?.setPossessed(possessState == 0)
                    unitAdapter?.setOnItemClickListener(NoOpItemClickListener)
                    unitAdapter?.setOnItemChildClickListener(UnitChildClickListener(this))
                    rcv.layoutManager = LinearLayoutManager(MyApplication.getAppContext())
                    rcv.addItemDecoration(LinearItemDecoration(DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10)).apply { showEdge = true })
                    rcv.adapter = unitAdapter
                } else {
                    unitAdapter?.setPossessed(possessState == 0)
                    unitAdapter?.setList(unitJsonArray)
                }
            }
            "0003" -> {
                LoginNavigator.checkLogin(this)
            }
            else -> {
                ToastUtils.showShort(result.getMessage())
                // Any code other than "0000" or "0003" shows the server message and switches the
                // screen to its error state.
                statusView?.showError()
            }
        }
    }

    /**启动学习界面*/
    private fun startStudy(context: Context) {
        // The login is checked again without the extra flag because this method is also reached
        // from onPurchaseStart, not only from a click. The study screen gets MODE_STUDY and this
        // book's id.
        if (LoginNavigator.checkLogin(context)) {
            val intent = Intent(context, WordBookStudyActivity::class.java)
            intent.putExtra("studyMode", StudyMode.MODE_STUDY)
            intent.putExtra("bookId", bookId)
            context.startActivity(intent)
        }
    }

    /**
     * The values the study button can dispatch on. 0 is left for the state before any detail
     * result arrives.
     */
    object StudyAction {
        //to buy
        const val TO_BUY = 1
        //to change
        const val CHANGE_BOOK = 2
        //to study
        const val TO_STUDY = 3
    }

    companion object {
        /**启动词书详情界面*/
        fun start(context: Context?, bookId: String?) {
            // A null context does nothing. bookId is passed unchecked, and initViews rejects a
            // null or empty one.
            if (context == null) {
                return
            }
            val intent = Intent(context, WordBookDetailActivity::class.java)
            intent.putExtra("bookId", bookId)
            context.startActivity(intent)
        }
    }
}

/** "确定" in the change-book dialog: the shown book becomes the one being learnt. */
class ChangeBookConfirmListener(private val activity: WordBookDetailActivity) : () -> Unit {
    override fun invoke() {
        // bookId is read when the button is pressed, not when the listener is built.
        activity.presenter.saveStudyBook(activity.bookId)
    }
}
