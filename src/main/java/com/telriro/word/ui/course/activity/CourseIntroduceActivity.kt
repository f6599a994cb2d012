/*
 * Shows a course's introduction screen: it loads the course by the id passed in the launching
 * intent, fills the views, and routes taps to a trial video, payment or the lesson list. The
 * request is posted from initData, and its response comes back through consumers bound to the
 * presenter, which calls showData on this activity as the attached view. showData stores the
 * course fields that the click handlers, tab listeners and dialogs read later, so those paths only
 * have real values after a successful response. EventBus events update the purchase state after
 * payment, and the back key goes to the home screen when the page was opened from a push.
 */
package com.telriro.word.ui.course.activity

import app.ui.action.UiActionRunnable
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.Html5Activity
import com.telriro.commonlib.base.adapter.NormalFragmentAdapter
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.dialog.SingleShowToastDialog
import com.telriro.word.R
import com.telriro.word.base.bean.ChannelNo
import com.telriro.word.ui.course.fragment.CourseDetailFragment
import com.telriro.word.ui.index.IndexActivity
import com.telriro.word.ui.pay.activity.OrderCashierActivity
import consumer.CourseIntroduceErrorConsumer
import consumer.CourseIntroduceResultConsumer
import app.ui.contract.DataViewA as CourseIntroduceView
import app.dialog.DoubleChoiceDialog
import event.PayCompleteEvent
import event.PlaceholderEvent
import app.dispatch2.RequestDataFactory
import java.util.Locale
import kotlinx.android.synthetic.main.activity_course_introduce.*
import app.course.ui.CourseIntroDialogListener
import login.LoginNavigator
import app.dialog.listener.Keep
import app.ui.mvp.ListPresenter
import app.net.ApiServices as RetrofitManager
import app.dispatch2.SchedulerUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import params.RequestParams
import request.RequestBodyBuilder
import utils.ViewUtils
import app.net.Hosts

/**
 * 课程介绍页面
 */
@Keep
class CourseIntroduceActivity : BaseWhiteStatusActivity(), View.OnClickListener, CourseIntroduceView {
    /**
     * Everything except courseId is filled by showData from the response; courseId comes from the
     * launching intent in initViews.
     */
    var courseId: String?=null
    var courseDetail: String?=null
    var courseName: String?=null
    var videoPath: String?=null
    var coverPath: String?=null
    var lecturer: String?=null
    var syllabus: String?=null
    var lecturerDesc: String?=null
    /**
     * Overwritten by showData, which uses -1 when the response has no keyFrame.
     */
    var keyFrame:Int=0
    var price:Float=0f

    var isBuy = 1//0:已购买;1:未购买

    /**
     * Replaced by showData, which uses -1 when the response has no payModel.
     */
    var payModel = 2

    /**
     * 是否是推送信息,
     * true:是推送信息，返回时跳到主页
     */
    var isPush = false

    val presenter: ListPresenter by lazy { ListPresenter() }

    /**
     * Runs at construction, which also creates the lazy presenter, so this activity is already the
     * presenter's view when initData fires the request.
     */
    init {
        presenter.attachView(this)
    }

    override fun initViews() {
        intent?.let {
            courseId = it.getStringExtra("courseId")
            isPush = it.getBooleanExtra("isPush", false)
        }
    }

    override fun initData() {
        // A missing or empty id sends no request: the page warns and closes, and the early return
        // stops the request code from running during finish.
        if (courseId == null || courseId?.isEmpty() == true) {
            ToastUtils.showShort("进入异常，请重新进入!")
            finish()
            return
        }
        val requestParams = RequestDataFactory.create(null)
        // The platform is sent as DEFAULT_FLAG2, which is 0.
        requestParams.put("platform", DEFAULT_FLAG2)
        requestParams.put("courseId", courseId)
        requestParams.put("channelNo", ChannelNo.channel())
        //请求课程介绍数据，结果交给presenter的回调处理
        presenter.checkViewAttached()
        // The presenter's root view is this activity, so a layout-level loading state covers the
        // page until the consumers report back.
        presenter.mRootView?.showLoading("请求中...", LoadStatus.LAYOUT)
        val requestBody = RequestBodyBuilder.toRequestBody(requestParams)
        // The call is switched to run on IO and deliver on the main thread, so the consumers can
        // touch views.
        val disposable = RetrofitManager.service.getCourseIntroduce(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(CourseIntroduceResultConsumer(presenter), CourseIntroduceErrorConsumer(presenter))
        // The disposable is handed to the presenter, which keeps it with its other subscriptions
        // instead of this activity holding it.
        presenter.addSubscription(disposable)
    }


    override fun setRetryListener() {
        super.setRetryListener()
        introduceImage.setOnClickListener(this)
        tv_buy_course.setOnClickListener(this)

        tab.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: XTabLayout.Tab?) {}
            override fun onTabReselected(tab: XTabLayout.Tab?) {
                // A null tab returns before any page opens. Reselecting a tab opens its HTML
                // content full screen, and positions 0 to 2 match the tab order set in
                // initListeners.
                when (tab?.position ?: return) {
                    0 -> Html5Activity.start(this@CourseIntroduceActivity, "", courseDetail, "课程详情")
                    1 -> Html5Activity.start(this@CourseIntroduceActivity, "", syllabus, "课程大纲")
                    2 -> Html5Activity.start(this@CourseIntroduceActivity, "", lecturerDesc, "教师介绍")
                }
            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // Before showData sets the adapter, the pager has no children and the selection is
                // ignored. A null tab returns without changing the page.
                vp.takeIf { it.childCount != 0 }?.currentItem = tab?.position ?: return
            }

        })
    }

    override fun initListeners() {
        // The first tab starts selected. This order must match the order of the fragments built in
        // showData.
        tab.addTab(tab.newTab().setText("课程详情"), true)
        tab.addTab(tab.newTab().setText("课程大纲"))
        tab.addTab(tab.newTab().setText("教师介绍"))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_course_introduce
    }

    override fun onBackPressed() {
        if (isPush) {//是推送信息跳到主页，否则回到上一页
            // Index 0 is passed so the home screen opens its first page.
            startActivity(Intent(this, IndexActivity::class.java).apply {
                putExtra("index", 0)
            })
            finish()

        } else {
            super.onBackPressed()
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_buy_course -> {
                // isBuy stays 1 until a response or a PayCompleteEvent changes it, so taps made
                // before loading go to payment.
                if (isBuy == 1) {//未购买
                    startPayment()
                } else {
                    // Local copies read each property once before the intent extras are built.
                    val courseId = courseId
                    val courseName = courseName
                    val coverPath = coverPath
                    startActivity(Intent(this, CourseDetailVideoListActivity::class.java).apply {
                        putExtra("courseId", courseId)
                        putExtra("courseName", courseName)
                        putExtra("coverPath", coverPath)
                    })
                }
            }
            R.id.introduceImage -> {
                // Both branches offer the first lesson as a trial. The dialog flag is false when
                // the course is owned and true when it is not, and it goes to
                // CourseIntroDialogListener.
                if (isBuy == 0) {
                    //当前视频不为空
                    if (!TextUtils.isEmpty(videoPath)) {
                        showConfirmDialog(
                            "",
                            "此视频为本课程第1讲，完整学习请点击下方马上学习按钮!",
                            "我先试听",
                            "马上学习",
                            false
                        )
                    } else {
                        ToastUtils.showShort("当前视频资源没找到，请点击马上学习进入详细页面学习!")
                    }
                } else {
                    if (!TextUtils.isEmpty(videoPath)) {
                        showConfirmDialog(
                            "",
                            "此视频为本课程第1讲，购买后您才能学习完整课程哦！",
                            "我先试听",
                            "查看详情",
                            true
                        )
                    } else {
                        // An unowned course with no video gets a one-button notice instead of a
                        // trial dialog. The notice is tagged "courseDetail", the same tag used to
                        // look up an earlier one.
                        supportFragmentManager?.run {
                            val alreadyDialog =
                                findFragmentByTag("courseDetail") as? SingleShowToastDialog
                            alreadyDialog?.apply {
                                beginTransaction().remove(this)
                            }

                            val toastDialog = SingleShowToastDialog.newInstance(
                                true,
                                "",
                                "此课程不提供试听，请购买后学习!",
                                "知道了"
                            )
                            // With no OK callback, the button runs no extra action of this page.
                            toastDialog.okCallback = null
                            toastDialog
                                .show(this, "courseDetail")
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun handleEvent(pe: PayCompleteEvent?) {
        pe ?: return
        when {
            // Only type 1 marks the course as owned. Later taps on the buy button then open the
            // lesson list instead of payment. Other types are ignored.
            pe.type==1 -> {
                isBuy = 0
                tv_buy_course.text = "您已拥有此课程，点击进入学习"
                ViewUtils.setVisible(tv_buy_course, true)
            }
            else -> {
            }
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun handleEvent(pe: PlaceholderEvent?) {
        pe ?: return
        // Posts UiActionRunnable for this activity to the main thread, to run 300 ms later.
        com.blankj.utilcode.util.ThreadUtils.getMainHandler().postDelayed(UiActionRunnable(this),300)


    }


    override fun showData(data: RequestParams) {
        when(data.getCode()){
            "0000"->{
                coverPath =RequestBodyBuilder.getString(data,"coverPath", "")
                videoPath = data.get("videoPath")?.toString()
                courseName = data.getWithDefault("courseName", "")

                // The defaults are numbers, and toInt turns the number into the field's type.
                // Because isBuy defaults to 1, a missing flag means not bought.
                keyFrame = data.getWithDefault("keyFrame",-1).toInt()
                isBuy = data.getWithDefault("isBuy", 1).toInt()
                payModel = data.getWithDefault("payModel",-1).toInt()
                price = data.getWithDefault("price", 0f).toFloat()
                price *=RequestBodyBuilder.getFloat(data,"discountRatio",1f)
                val classHours = data.getWithDefault("classHours", "")
                val courseDesc = data.getWithDefault("courseDesc", "")

                lecturer = data.getWithDefault("lecturer", "")
                lecturerDesc = data.getWithDefault("lecturerDesc", "")
                syllabus = data.getWithDefault("syllabus", "")
                courseDetail = data.getWithDefault("courseDetail","")
                if (TextUtils.isEmpty(courseDesc)) {
                    ViewUtils.setVisible(this@CourseIntroduceActivity.tv_course_desc, false)
                } else {
                    tv_course_desc.text = courseDesc
                    ViewUtils.setVisible(this@CourseIntroduceActivity.tv_course_desc, true)
                }

                // The buy bar is shown only once a successful response arrives.
                ViewUtils.setVisible(ll_buy, true)

                //课程介绍图
                val url:String="${Hosts.MEDIA}${coverPath}"
                val defaultLoadImage = com.telriro.commonlib.R.mipmap.default_load_image
                if (introduceImage != null) {
                    Glide.with(this).load(url).placeholder(defaultLoadImage).error(defaultLoadImage)
                        .into(introduceImage)
                }

                introduceImage.scaleType= ImageView.ScaleType.FIT_XY
                tv_course_name.text = courseName
                tv_teacher.text = String.format("主讲老师：%s", lecturer)
                tv_course_time.text = String.format("课时：%s讲", classHours)
                // Locale.CHINA fixes the decimal separator as a dot, with two decimals.
                tv_price.text = String.format(Locale.CHINA, "¥%.2f", price)
                ll_price.visibility = View.VISIBLE
                if (isBuy == 0) {
                    tv_buy_course.text = "您已拥有此课程，点击进入学习"
                    ViewUtils.setVisible(tv_buy_course, true)
                }else{
                    tv_buy_course.text ="立即购买"
                    ViewUtils.setVisible(tv_buy_course, true)
                }
                val fragments = ArrayList<Fragment>()
                // The pages follow the tab order (detail, syllabus, lecturer), so a tab's position
                // matches its page index. orEmpty passes "" for any null field.
                fragments.add(CourseDetailFragment.newInstance(courseDetail.orEmpty()))
                fragments.add(CourseDetailFragment.newInstance(syllabus.orEmpty()))
                fragments.add(CourseDetailFragment.newInstance(lecturerDesc.orEmpty()))
                val adapter = NormalFragmentAdapter(supportFragmentManager, fragments)
                // A limit of 3 keeps all three pages alive while the user switches tabs.
                vp.offscreenPageLimit = 3
                vp.adapter = adapter
                vp.currentItem = 0
            }
            "0003"->{
                // A "0003" response goes to the login navigator instead of filling the page.
                LoginNavigator.checkLogin(this)
            }
            else->{
                ToastUtils.showShort(data.getMessage())
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches this activity from the presenter so later callbacks from its subscriptions do
        // not reach a destroyed view.
        presenter.detachView()
    }


    fun showConfirmDialog(
        title: String?,
        message: String?,
        cancelText: String?,
        okText: String?,
        flag: Boolean
    ) {
        // Both buttons share one listener class. The third argument, 0 for the positive button and
        // 1 for the negative one, tells them apart, and flag carries the purchase-dependent mode.
        val positiveListener = CourseIntroDialogListener(flag, this, 0)
        val negativeListener = CourseIntroDialogListener(flag, this, 1)
        val builder = DoubleChoiceDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.cancelText = cancelText
        builder.negativeListener = negativeListener
        builder.okText = okText
        builder.positiveListener = positiveListener
        builder.create().show()
    }

    fun startPayment() {
        // The cashier opens only when the login check returns true, with this course's id and 1 as
        // the last argument.
        if (LoginNavigator.checkLogin(this, true, -1)) {
            OrderCashierActivity.start(
                this, null, courseId, null, 1
            )
        }
    }



    companion object{
        /**
         * Sent as the "platform" value in the introduce request.
         */
        const val DEFAULT_FLAG2 = 0
    }


}
