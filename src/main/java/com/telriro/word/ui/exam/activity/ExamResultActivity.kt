/*
 * Shows an exam result card and lets the user share it as an image. Its data comes from one of two
 * places: a server lookup by logId, or the contentStr passed in the intent. Both feed into
 * onVisible, which fills the score, time, title, QR code and background. The views are sized and
 * the user header is filled before any data arrives. Tapping the share icon or the card turns the
 * fl_parent frame into a JPEG and opens ShareDialog with it.
 */
package com.telriro.word.ui.exam.activity

import app.net.Hosts
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import params.RequestParams

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.telriro.commonlib.base.BaseActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.customView.CircleImageView
import com.telriro.commonlib.view.customView.RLinearLayout
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.bean.ShareInfo
import com.telriro.word.view.dialog.ShareDialog
import com.tencent.mmkv.MMKV

import app.media.DisplayUtil
import app.media.StoragePaths
import app.media.UserLoginStore

import app.exam.view.ItemVisibilityListener

import utils.ViewUtils.setHeight
import utils.ViewUtils

import login.LoginNavigator

import app.exam.presenter.ReportPresenter

import app.net.ApiServices as RetrofitManager

import request.toRequestBody

import app.dispatch2.SchedulerUtils

import app.dialog3.UiUtils

import com.blankj.utilcode.util.ImageUtils
import date.DateUtils
import com.blankj.utilcode.util.ScreenUtils as ScreenSize
import app.click.listener.StatusBarUtils

import java.util.Locale

/**
 * 考试成绩界面
 */
class ExamResultActivity : BaseActivity(), View.OnClickListener, ItemVisibilityListener {
    /**
     * Set in initViews. It is lateinit, so initViews must run before initListeners or initData
     * read it.
     */
    private lateinit var logId: String
    private lateinit var contentStr: String
    private lateinit var titleStr: String
    /**
     * True when the intent carried a non-empty logId. initData uses it to choose between the
     * server request and the local contentStr.
     */
    private var hasLogId = false
    private var examType = 0
    private val presenter: ReportPresenter by lazy {
        ReportPresenter()
    }

    /**
     * The presenter is attached when the activity is built, so it can call onVisible and
     * showLoading on this view. onDestroy detaches it before super.onDestroy.
     */
    init {
        presenter.attachView(this)
    }

    override fun initStatusBar() {
        UiUtils.setTranslucentStatus(this, true)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.activity_exam_result

    override fun initViews() {
        intent?.let {
            logId = it.getStringExtra("logId") ?: ""
            contentStr = it.getStringExtra("contentStr") ?: ""
            titleStr = it.getStringExtra("titleStr") ?: ""
            examType = it.getIntExtra("examType", 0)
        }
        hasLogId = logId.isNotEmpty()
    }

    @SuppressLint("SetTextI18n")
    override fun initListeners() {
        // The width uses integer math and multiplies before dividing: a 1080 px screen gives 720
        // px, and a 1000 px screen gives 666 px.
        findViewById<RLinearLayout>(R.id.ll_share).run {
            //设置分享卡片的宽度为屏幕的2/3
            ViewUtils.setWidth(this, ScreenSize.getScreenWidth() * 2 / 3)
        }
        //状态栏替换为实际高度
        findViewById<View>(R.id.v_state).run {
            setHeight(this, StatusBarUtils.getStatusBarHeight())
        }
        findViewById<RTextView>(R.id.rtv_score).run {
            //设置分数信息宽度为屏幕高度的0.4
            ViewUtils.setWidth(this, (ScreenSize.getScreenHeight() * 0.4f).toInt())
        }
        //标题
        findViewById<TextView>(R.id.tv_title).text = titleStr + getTitleSuffix()
        //设置用户头像与昵称
        val userInfo = UserLoginStore.getUserInfo()
        findViewById<TextView>(R.id.tv_user_name).text = userInfo.nickName
        "${Hosts.MEDIA}${userInfo.headPortrait}".let { url ->
            findViewById<CircleImageView>(R.id.iv_user_pic)?.let {
                // The avatar URL is Hosts.MEDIA followed by the stored headPortrait path. The
                // image only loads if iv_user_pic is in the layout.
                Glide.with(this)
                    .load(url)
                    .into(it)
            }
        }
        // These three clicks all go to onClick. The share icon and the card itself both start a
        // share.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)
        findViewById<RLinearLayout>(R.id.ll_share).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> finish()
            R.id.iv_share, R.id.ll_share -> {
                // Captures the whole fl_parent frame as shown, so the image includes whatever
                // onVisible has filled in so far.
                val bitmap = ImageUtils.view2Bitmap(findViewById<FrameLayout>(R.id.fl_parent))
                // The file name is fixed, so each share overwrites the last temp image.
                val path = "${StoragePaths.tempPath}share_img_temp.jpg"
                // Saves at JPEG quality 100, and the last argument asks ImageUtils to recycle the
                // bitmap. The dialog only opens if the save succeeded.
                if (ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG, 100, true)) {
                    ShareDialog.Builder(this, ShareInfo(imagePath = path)).run {
                        title = "分享成绩单"
                        // The dialog title is set on the builder first, then copied into titleView
                        // if that view exists.
                        titleView?.text = title
                        show()
                    }
                }
            }
        }
    }

    override fun initData() {
        // With a logId, the result is fetched from the server. Without one, contentStr is wrapped
        // in RequestParams and sent straight to onVisible, so both paths render the same way.
        if (hasLogId) {
            val requestParams = RequestParams(null)
            requestParams.put("logId", logId)
            // The token comes from the MMKV file "userLoginInfoFile" under "userToken", and is an
            // empty string if none is stored.
            requestParams.put("token", MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", ""))
            presenter.apply {
                checkViewAttached()
                view?.showLoading("请求中...", LoadStatus.LAYOUT)
                val disposable = RetrofitManager.service.getExamResult(toRequestBody(requestParams))
                    .compose(SchedulerUtils.ioToMain())
                    .subscribe({ view?.onVisible(it) }, { ToastUtils.showShort(it.message) })
                addSubscription(disposable)
            }
        } else {
            onVisible(RequestParams(contentStr))
        }
    }

    /**
     * Maps examType to a title suffix. Codes 3, 4, 5, 7, 8 and any other value give an empty
     * suffix; for example, 1 turns "X" into "X-听力".
     */
    fun getTitleSuffix(): String {
        return when (examType) {
            0 -> "-词汇语法运用"
            1 -> "-听力"
            2 -> "-阅读理解"
            6 -> "-语言运用[填空]"
            9 -> "-全真模拟"
            else -> ""
        }
    }

    override fun onVisible(data: RequestParams) {
        // Only "0000" fills the card. "0003" goes to the login check. Any other code just shows
        // data.message.
        when (data.code) {
            "0000" -> {
                findViewById<TextView>(R.id.tv_total_score).run {
                    "满分：${data.outPojoWithDef("totalScore", 100f)}分".also { text = it }
                }
                findViewById<TextView>(R.id.tv_time_consuming).run {
                    val time = data.outPojoWithDef("time", 0)
                    "耗时：${DisplayUtil.formatSeconds(time, true)}".also {
                        text = it
                    }
                }
                findViewById<RTextView>(R.id.rtv_score).run {
                    "${data.outPojoWithDef("score", 0f)}分".also {
                        text = it
                    }
                }
                data.outPojoWithDef("paperName", "").let {
                    // An empty paperName keeps the title set from the intent.
                    if (it.isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_title).text = "$it${getTitleSuffix()}"
                    }
                }
                findViewById<TextView>(R.id.tv_exam_time).run {
                    // A missing createTime is formatted from 0L. Locale.CHINESE only affects the
                    // outer String.format.
                    String.format(Locale.CHINESE, "考试时间：%s", DateUtils.format(data.outPojoWithDef("createTime", 0L), "yyyy.MM.dd HH:mm")).also {
                        text = it
                    }
                }
                // The path is read twice, and only a non-empty path is loaded.
                if (data.outPojoWithDef("qrcodePath", "").isNotEmpty()) {
                    val qrcodePath: String? = data.outPojoWithDef("qrcodePath", "")
                    findViewById<ImageView>(R.id.iv_qr_code)?.let {
                        if (qrcodePath != null) {
                            Glide.with(this)
                                .load(qrcodePath)
                                .into(it)
                        }
                    }
                } else {
                    //没有二维码
                    findViewById<FrameLayout>(R.id.fl_qr_code).visibility = View.INVISIBLE
                }
                if (data.outPojoWithDef("bgPath", "").isNotEmpty()) {
                    val bgPath: String? = data.outPojoWithDef("bgPath", "")
                    findViewById<ImageView>(R.id.iv_bg)?.let {
                        if (bgPath != null) {
                            Glide.with(this)
                                .load(bgPath)
                                .into(it)
                        }
                    }
                } else {
                    //无背景图（用颜色替代） design_share_bg
                    findViewById<ImageView>(R.id.iv_bg).setBackgroundColor(DisplayUtil.getColor(R.color.design_share_bg))
                }
            }
            "0003" -> {
                LoginNavigator.checkLogin(this)
            }
            else -> {
                ToastUtils.showShort(data.message)
            }
        }
    }
}
