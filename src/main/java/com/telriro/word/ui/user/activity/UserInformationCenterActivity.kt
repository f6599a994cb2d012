/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday, member id, bound
 * phone, WeChat binding, login password and account cancellation. initListeners and the refresh
 * helpers fill the rows from UserLoginStore, and onClick sends each row to a dialog, picker, popup
 * or another activity. Edits go through updateUserField, which saves the field type and value in
 * this object and sends an update request through the DetailPresenter2 attached in the init block.
 * onWordCollapsed later reads those same two fields to store the new value locally and redraw the
 * row. Each response handler follows one scheme: "0000" is success, "0003" calls checkLogin, and
 * any other code shows the server message as a toast.
 */
package com.telriro.word.ui.user.activity

import android.content.Context
import android.content.Intent
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import app.dialog.listener.Keep
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.view.customView.CircleImageView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.setting.activity.PasswordSettingActivity
import com.telriro.word.ui.setting.activity.PhoneBindingActivity
import com.telriro.word.view.customView.CustomSettingItemView
import com.telriro.word.view.customView.CustomSettingItemView2
import app.word.callback.WordSwipeCallback
import app.dialog.DoubleChoiceDialog
import app.dialog3.DialogHelper
import app.course.ui.DownloadDialogListener
import event.SettingEvent
import app.gallery.ImageViewerLauncher
import app.grayscale.ActivityUtils as ActivityLauncher
import app.grayscale.ActivityUtils
import login.checkLogin
import app.ui.income.MmkvLoader
import app.net.ApiServices as RetrofitManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.list.DatePickerPopup
import app.ui.list.OptionsPickerPopup
import app.ui.presenter2.ErrorConsumer as CancelCheckErrorConsumer
import presenterconsumer.CancelCheckResultConsumer
import app.ui.presenter2.ErrorConsumer as UpdateUserErrorConsumer
import app.ui.presenter2.ResultConsumer3 as UpdateUserResultConsumer
import params.RequestParams
import request.RequestBodyBuilder
import app.dispatch2.SchedulerUtils as SchedulerHelper
import app.login.LoginPopupWindow
import app.click.listener.DialogCloseListener
import app.media.UserLoginStore
import app.user.DateSelectListener
import app.user.GenderSelectListener
import app.request.DetailPresenter2
import util.ClipboardHelper
import date.DateUtils
import util.PhoneValidator
import utils.ViewUtils.getItemText
import utils.ViewUtils
import com.contrarywind.adapter.ArrayWheelAdapter as ListWheelAdapter
import app.net.Hosts
import java.text.ParseException
import java.util.Date

/**
 * 个人信息中心界面
 */
@Keep
class UserInformationCenterActivity : BaseWhiteStatusActivity(), View.OnClickListener, WordSwipeCallback {

    /**
     * Lazy, but the init block below touches it during construction, so it is created at once.
     * onDestroy detaches it before super.onDestroy.
     */
    private val presenter by lazy { DetailPresenter2() }

    /**
     * Set only by updateUserField. Values 1–4 choose the request field (nickname, signature, sex,
     * birthday). onWordCollapsed acts on 1, 3 and 4. If a second update starts before the first
     * result arrives, the result handler reads whatever type and value the latest call stored.
     */
    private var type = 0//0：默认；1：昵称；2：签名；3：性别
    /**
     * The raw value that was last sent. For sex it is a digit string that onWordCollapsed converts
     * with toInt.
     */
    private var value: String? = null

    init {
        presenter.attachView(this)
    }

    companion object {
        const val DEFAULT_CODE = 0

        @JvmStatic
        fun start(context: Context?) {
            // A null context does nothing, so callers do not need their own null check.
            if (context == null) return
            ActivityUtils.start(context, UserInformationCenterActivity::class.java)
        }
    }

    /**
     * Handles a response that carries headPortrait. On success the relative path gets the
     * Hosts.MEDIA prefix and Glide loads it into the avatar view.
     */
    override fun onWordSwiped(data: RequestParams) {
        val code = data.resultCode()
        if (code == "0000") {//成功
            val headPortrait = Hosts.MEDIA + data.opt(
                "headPortrait", ""
            )
            val ivUserPic = findViewById<CircleImageView>(R.id.iv_user_pic)
            if (ivUserPic != null && headPortrait != null) Glide.with(this)
                .load(headPortrait)
                .into(ivUserPic)
            ViewUtils.setVisible(ivUserPic, true)
        } else if (code == "0003") {//需要登录
            checkLogin()
        } else ToastUtils.showShort(data.resultMsg())
    }

    /**
     * Handles a response that carries cancelText, logId and createTime. An empty cancelText opens
     * LogoutAccountActivity directly. A non-empty one is shown in a two-button dialog first.
     */
    override fun onWordExpanded(data: RequestParams) {
        val code = data.resultCode()
        if (code == "0000") {//成功
            val cancelText = data.opt("cancelText", "")
            if (TextUtils.isEmpty(cancelText)) {
                val logId = data.opt("logId", "")
                // opt falls back to 0L, so 0 means the field was absent.
                val createTime: Long? = data.opt("createTime", 0L)
                val intent = Intent(this, LogoutAccountActivity::class.java)
                intent.putExtra("type", 1)
                // logId is passed only when it is non-empty, so the target activity sees no extra
                // at all instead of an empty string.
                if (!TextUtils.isEmpty(logId)) intent.putExtra(
                    "logId", logId
                )
                // createTime is passed whenever it is not 0. For example, 1700000000000 is passed
                // and 0 is left out.
                if (createTime == null || createTime != 0L) intent.putExtra(
                    "createTime",
                    createTime
                )
                startActivity(intent)
            } else {
                // Confirming the dialog opens LogoutAccountActivity through its start helper with
                // 0, null and 0L, not with the extras built above.
                DialogHelper.showDoubleToast(supportFragmentManager,
                    "cancelCount",
                    cancelText,
                    "取消",
                    "去注销"
                ) { LogoutAccountActivity.start(this@UserInformationCenterActivity, 0, null, 0L) }
            }
        } else if (code == "0003") {//需要登录
            checkLogin()
        } else ToastUtils.showShort(data.resultMsg())
    }

    /**
     * Handles the update result. It uses the type and value fields set by updateUserField, not
     * data from the response, to decide which row and which UserLoginStore key to update.
     */
    override fun onWordCollapsed(data: RequestParams) {
        val code = data.resultCode()
        if (code == "0000") {//成功
            when (type) { //0：默认；1：昵称；2：签名；3：性别
                1 -> {//昵称
                    // Posting SettingEvent(3) lets other subscribers pick up the new nickname.
                    UserLoginStore.put("nickName", value)
                    EventBus.getDefault().post(SettingEvent(3))
                    ToastUtils.showShort("昵称设置成功!")
                    (findViewById<View>(R.id.item_user_nickName) as CustomSettingItemView).setTipStr(
                        value
                    )
                }
                3 -> {//性别
                    // toInt throws NumberFormatException if value is not a numeric string. A null
                    // value stores null.
                    UserLoginStore.put("sex", value?.toInt())
                    EventBus.getDefault().post(SettingEvent(5))
                    ToastUtils.showShort("性别设置成功!")
                    // Display rule: 0 is shown as "女", and any other number or null as "男". For
                    // example, "1" shows "男". initListeners uses the same rule.
                    val sex = value?.toInt()
                    (findViewById<View>(R.id.item_user_sex) as CustomSettingItemView).setTipStr(
                        if (sex == null || sex != 0) "男" else "女"
                    )
                }
                // Type 4 saves the birthday as the same string the date picker sent, with no
                // reformatting.
                4 -> {//生日
                    UserLoginStore.put("birthday", value)
                    ToastUtils.showShort("生日设置成功!")
                    (findViewById<View>(R.id.item_user_birthday) as CustomSettingItemView).setTipStr(value)
                }
            }
        } else if (code == "0003") {//需要登录
            checkLogin()
        } else ToastUtils.showShort(data.resultMsg())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info_center
    }

    override fun initViews() {}
    override fun initData() {}

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Sends every tappable row to onClick. Each findViewById cast throws ClassCastException if the
     * layout uses a different view class for that id.
     */
    override fun setRetryListener() {
        super.setRetryListener()

        //头像
        (findViewById<View>(R.id.ll_change_head_pic) as LinearLayout).setOnClickListener(this)
        //昵称
        (findViewById<View>(R.id.item_user_nickName) as CustomSettingItemView).setOnClickListener(
            this
        )
        //性别
        findViewById<CustomSettingItemView>(R.id.item_user_sex).setOnClickListener(this)
        //生日
        (findViewById<View>(R.id.item_user_birthday) as CustomSettingItemView).setOnClickListener(
            this
        )
        //所在地
        (findViewById<View>(R.id.item_user_address) as CustomSettingItemView).setOnClickListener(
            this
        )
        //头像
        (findViewById<View>(R.id.iv_user_pic) as CircleImageView).setOnClickListener(this)
        //用户id
        findViewById<View>(R.id.item_user_id).setOnClickListener(this)
        //绑定手机
        (findViewById<View>(R.id.item_user_phone) as CustomSettingItemView2).setOnClickListener(
            this
        )
        //绑定微信
        (findViewById<View>(R.id.item_binding_wechat) as CustomSettingItemView2).setOnClickListener(
            this
        )
        //修改登录密码
        (findViewById<View>(R.id.item_user_password) as CustomSettingItemView2).setOnClickListener(
            this
        )
        (findViewById<View>(R.id.item_cancel_account) as CustomSettingItemView2).setOnClickListener(
            this
        )
    }

    override fun initListeners() {
        // Every value below comes from locally stored login data. Nothing is fetched here.
        val userInfo = UserLoginStore.getUserInfo()
        val userToken = userInfo.userToken
        // With no token the method returns at once, so all rows keep their layout defaults and the
        // refresh helpers never run.
        if (userToken == null || userToken.length == 0) {
            return
        }
        // id
        (findViewById<View>(R.id.item_user_id) as CustomSettingItemView).setTipStr(userInfo.memberNo.toString())
        // 头像
        val headPortrait = userInfo.headPortrait
        // An empty path skips Glide and leaves the avatar view as it is.
        if (!TextUtils.isEmpty(headPortrait)) {
            val image = Hosts.MEDIA + headPortrait
            val ivUserPic = findViewById<CircleImageView>(R.id.iv_user_pic)
            if (ivUserPic != null && image != null) Glide.with(this)
                .load(image)
                .into(ivUserPic)
            ViewUtils.setVisible(ivUserPic, true)
        }
        // 昵称
        (findViewById<View>(R.id.item_user_nickName) as CustomSettingItemView).setTipStr(
            userInfo.nickName ?: ""
        )

        (findViewById<View>(R.id.item_user_sex) as CustomSettingItemView).setTipStr(if (userInfo.sex == 0) "女" else "男")
        (findViewById<View>(R.id.item_user_birthday) as CustomSettingItemView).setTipStr(UserLoginStore.get("birthday", ""))

        // These three helpers are also called individually from handleEvent and the WeChat
        // callback, so each one reads its own store key again.
        refreshPasswordTip()
        refreshPhoneTip()
        refreshWechatTip()

    }

    /**
     * existsPwd defaults to 1. Only a stored 0 gives "修改" with tipTV unselected. Any other value
     * gives "未设置" with tipTV selected. The as Int cast throws if the stored value is not an Int.
     */
    private fun refreshPasswordTip() {
        val accountDefaultPwd = UserLoginStore
            .get("existsPwd", 1) as Int == 0
        val tipTV = (findViewById<View>(R.id.item_user_password) as CustomSettingItemView2).tipsTV
        if (accountDefaultPwd) {
            (findViewById<View>(R.id.item_user_password) as CustomSettingItemView2).setTipStr("修改")
            tipTV.isSelected = false
        } else {
            (findViewById<View>(R.id.item_user_password) as CustomSettingItemView2).setTipStr(
                "未设置"
            )
            tipTV.isSelected = true
        }
    }

    /**
     * An empty phone shows "未绑定" and selects the tip. A stored phone shows "修改" and puts the
     * number in the small text.
     */
    private fun refreshPhoneTip() {
        var phoneNumber: String? = UserLoginStore
            .get("phone", "") as String // 获取手机号
        val isPhoneEmpty = TextUtils.isEmpty(phoneNumber)
        val tipTV = (findViewById<View>(R.id.item_user_phone) as CustomSettingItemView2).tipsTV
        if (isPhoneEmpty) {
            (findViewById<View>(R.id.item_user_phone) as CustomSettingItemView2).setTipStr("未绑定")
            tipTV.isSelected = true
        } else {
            (findViewById<View>(R.id.item_user_phone) as CustomSettingItemView2).setTipStr("修改")
            // Numbers that PhoneValidator accepts are masked by keeping the first three characters
            // and everything from index 7 on. For example, 13812345678 becomes 138*****5678. Other
            // numbers are shown unmasked.
            tipTV.isSelected = false
            (findViewById<View>(R.id.item_user_phone) as CustomSettingItemView2).setSmallStr(
                if (PhoneValidator.isValid(phoneNumber)) phoneNumber!!.substring(
                    0,
                    3
                ) + "*****" + phoneNumber.substring(7, phoneNumber.length) else phoneNumber
            )
        }
    }

    /**
     * bindWx defaults to 1. A stored 0 shows "换绑" with tipTV unselected. Anything else shows "未绑定"
     * with tipTV selected.
     */
    private fun refreshWechatTip() {
        val bindWx =
            UserLoginStore.get("bindWx", 1) as Int //是否绑定微信 1未绑定，0绑定
        val tipTV = (findViewById<View>(R.id.item_binding_wechat) as CustomSettingItemView2).tipsTV
        if (bindWx == 0) {
            (findViewById<View>(R.id.item_binding_wechat) as CustomSettingItemView2).setTipStr("换绑")
            tipTV.isSelected = false
        } else {
            (findViewById<View>(R.id.item_binding_wechat) as CustomSettingItemView2).setTipStr("未绑定")
            tipTV.isSelected = true
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The URL is built even when no headPortrait is stored. In that case only the
            // Hosts.MEDIA prefix is passed.
            R.id.ll_change_head_pic -> {//查看头像
                val url = Hosts.MEDIA + (UserLoginStore.get("headPortrait", "") as String)
                val intent = Intent(this, LookMyBigPicActivity::class.java)
                intent.putExtra("completeHeadPic", url)
                startActivity(intent)
            }
            R.id.item_user_nickName -> {//修改昵称
                val inflate = View.inflate(this, R.layout.fragment_update_nick_name, null)
                val editText = inflate.findViewById<EditText>(R.id.edit_nick_name)
                editText.hint = "请输入昵称"
                editText.isFocusableInTouchMode = true
                // LengthFilter caps input at 12 chars. Text that is pasted in is cut to that
                // length as well.
                editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))
                editText.inputType = InputType.TYPE_CLASS_TEXT
                val content = MyApplication.getAppContext().resources.getString(R.string.consult_nickname_message)
                val okClickListener =
                    DownloadDialogListener(editText, this, 1)
                val builder = DoubleChoiceDialog.Builder(this)
                builder.setTitle("")
                builder.setMessage(content)
                builder.extendView = inflate
                builder.cancelText = "取消"
                builder.negativeListener = DialogCloseListener.CLOSE_SIMPLE
                builder.okText = "确定"
                builder.positiveListener = okClickListener
                builder.create().show()
                // The keyboard is requested after show(), once the dialog that holds editText is
                // on screen.
                KeyboardUtils.showSoftInput(editText)
            }
            R.id.item_user_sex -> {//编辑性别
                // The current row text, "女" or "男", is used to preselect the picker.
                var sex = (findViewById<View>(R.id.item_user_sex) as CustomSettingItemView).tipsTV.text.toString()
                val mGenderSelectPopup = OptionsPickerPopup(
                    this,
                    "性别"
                )
                // Order matters. Index 0 is "女" and index 1 is "男", and the preselect below looks
                // up the row text in this list.
                val data : MutableList<String> = mutableListOf("女", "男")
                mGenderSelectPopup.wheelView?.adapter = ListWheelAdapter(data)
                mGenderSelectPopup.wheelView?.setLabel("")
                if (data.size > 0) {
                    mGenderSelectPopup.selectedLabel = data[0]
                    mGenderSelectPopup.wheelView?.currentItem = 0
                    mGenderSelectPopup.selectedIndex = 0
                }
                // Defaults to index 0. If the row text is found, that index is used instead, so
                // "男" selects index 1. Text that is not in the list, such as a layout placeholder,
                // leaves index 0.
                if ((mGenderSelectPopup.wheelView?.itemsCount ?: 0) > 0) {
                    if (sex.isEmpty()) {
                        mGenderSelectPopup.selectedLabel =
                            mGenderSelectPopup.wheelView?.let { getItemText(it, 0) } ?: ""
                        mGenderSelectPopup.wheelView?.currentItem = 0
                        mGenderSelectPopup.selectedIndex = 0
                    } else {
                        val index: kotlin.Int = mGenderSelectPopup.wheelView!!.adapter!!.indexOf(sex)
                        if (index != -1) {
                            sex = mGenderSelectPopup.wheelView?.let { getItemText(it, index) } ?: sex
                            mGenderSelectPopup.selectedLabel = sex
                            mGenderSelectPopup.wheelView?.currentItem = index
                            mGenderSelectPopup.selectedIndex = index
                        }
                    }
                }
                mGenderSelectPopup.listener = GenderSelectListener(this)
                mGenderSelectPopup.showAtBottom(findViewById<CustomSettingItemView>(R.id.item_user_sex))
            }
            R.id.item_user_birthday -> {//编辑生日
                // The birthday row text is parsed with DateUtils.getSafeDateFormat to seed the
                // picker.
                var str = (findViewById<View>(R.id.item_user_birthday) as CustomSettingItemView).tipsTV.text.toString().trim()
                var currDate : Date = Date()
                if (str.isNotEmpty()) {
                    LogUtils.d("currDateStr:$str")
                    var sdf = DateUtils.getSafeDateFormat()
                    try {
                        // A parse failure or an empty row keeps currDate at the current time, so
                        // the picker always gets a date.
                        currDate = sdf.parse(str) ?: currDate
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
                val query = DatePickerPopup(
                    this,
                    currDate,
                    70,
                    0,
                    DateSelectListener(this)
                )
                query.showAtBottom(findViewById<CustomSettingItemView>(R.id.item_user_birthday), true)
            }
            R.id.item_user_address -> {
            }//编辑所在地
            R.id.iv_user_pic -> {//打开头像查看界面
                val headPortrait = UserLoginStore.get("headPortrait", "") as String
                // A stored path opens the image viewer with the full URL. Without one, the
                // fallback below opens LookMyBigPicActivity with only the Hosts.MEDIA prefix.
                if (headPortrait.length > 0) {
                    ImageViewerLauncher.showImages(this, Hosts.MEDIA + headPortrait, "", view, false)
                } else {
                    val url = Hosts.MEDIA + (UserLoginStore.get("headPortrait", "") as String)
                    val intent = Intent(this, LookMyBigPicActivity::class.java)
                    intent.putExtra("completeHeadPic", url)
                    startActivity(intent)
                }
            }
            R.id.item_user_id -> {

                //用户id
                val memberNo = (findViewById<View>(R.id.item_user_id) as CustomSettingItemView).tipsTV
                    .text.toString()
                if (memberNo.isNotEmpty()) {
                    ClipboardHelper.copy(memberNo)
                    ToastUtils.showShort("用户id($memberNo)已复制!")
                }
            }
            R.id.item_user_phone -> {

                //检测修改-绑定手机号
                startActivity(Intent(this, PhoneBindingActivity::class.java))
            }
            R.id.item_binding_wechat -> {

                //检测修改-绑定微信号
                var mLoginPopupWindow = LoginPopupWindow(this, false)
                mLoginPopupWindow.releaseListenerOnHide = true
                mLoginPopupWindow.loginDirect = false
                mLoginPopupWindow.loginCallback = object : LoginPopupWindow.LoginCallback {
                    override fun onResult(result: String?) {
                        LogUtils.d("绑定微信成功!")
                        // refreshWechatTip only re-reads bindWx from UserLoginStore. The tip
                        // changes only if something else has already written the new binding state
                        // there.
                        refreshWechatTip()
                    }
                }
                mLoginPopupWindow.startPlatformLogin("weixin")
            }
            R.id.item_user_password -> {

                //修改登录密码
                if (!TextUtils.isEmpty(UserLoginStore.get("phone", "") as String)) {
                    startActivity(Intent(this, PasswordSettingActivity::class.java))
                } else DialogHelper.showDoubleToast(supportFragmentManager,
                    localClassName,
                    "你需要先绑定手机号才能设置密码，请问是否现在去绑定手机号?",
                    "取消",
                    "是",
                    true
                ) {
                    //需要先绑定手机号
                    PhoneBindingActivity.start(this, null, null)
                }
            }
            R.id.item_cancel_account -> {

                //检测修改-注销账号
                if (checkLogin()) {

                    val userInfo = UserLoginStore.getUserInfo()
                    val phone = userInfo.phone
                    if (phone == null || phone.length == 0) {
                        ToastUtils.showShort("您需要绑定了手机号才可以进行账号注销!")
                        // Returning here leaves onClick without any request or loading indicator.
                        return
                    }
                    val params = RequestParams(null).apply {
                        put("token", userInfo.userToken)
                    }
                    // checkViewAttached runs before showLoading and the request. The returned
                    // disposable is added to the presenter's subscriptions.
                    presenter.checkViewAttached()
                    presenter.view?.showLoading("请稍后...")
                    presenter.obtainModel()
                    val requestBody = RequestBodyBuilder.build(params)
                    val disposable = SchedulerHelper.composeIoToMain(
                        RetrofitManager.service.checkCancelAccount(requestBody),
                        "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
                    ).subscribe(
                        CancelCheckResultConsumer(presenter),
                        CancelCheckErrorConsumer(presenter)
                    )
                    presenter.addSubscription(disposable)
                }
            }
        }
    }

    /**
     * Runs on the main thread, so the refresh helpers may touch views directly. Types 0, 1 and 2
     * refresh phone, password and avatar. Other types, such as the 3 and 5 posted in
     * onWordCollapsed, are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(e: SettingEvent?) {
        // A null event is dropped before the when.
        if (e == null) return
        when (e.type) {
            0 -> refreshPhoneTip()
            1 -> refreshPasswordTip()
            2 -> {
                // The Hosts.MEDIA prefix is added even when no headPortrait is stored.
                val userHeadPic = Hosts.MEDIA + UserLoginStore.get("headPortrait", "")
                val ivUserPic = findViewById<CircleImageView>(R.id.iv_user_pic)
                if (ivUserPic != null && userHeadPic != null) {
                    Glide.with(this).load(userHeadPic).into(ivUserPic)
                }
                ViewUtils.setVisible(ivUserPic, true)
            }
        }
    }

    //--------------------------------------------------------------------------------------------------------------

    /**
     * 各项信息更新
     *
     * @param value
     * @param type  更新值类型：1.昵称  2.签名 3.性别
     */
    fun updateUserField(value: String?, type: Int) {
        // These two fields must be set before the request goes out, because onWordCollapsed reads
        // them when the result comes back.
        this.value = value
        this.type = type
        val params = RequestParams(null)
        // Copies userToken from the "userLoginInfoFile" MMKV store into params under "token". The
        // default is an empty string.
        MmkvLoader.loadFromMmkv(
            "userLoginInfoFile",
            "userToken",
            "",
            "mmkvWithID(USER_LOGIN_FI\u2026g(UserInfo.KEY_TOKEN, \"\")",
            params,
            "token"
        )
        // A type outside 1–4 sends a request that carries only the token.
        when (type) {//更新值类型：1.昵称  2.签名 3.性别
            1 -> params.put("nickName", value)
            2 -> params.put("signature", value)
            3 -> params.put("sex", value)
            4 -> params.put("birthday", value)
        }
        presenter.checkViewAttached()
        presenter.view?.showLoading("请求中...")
        presenter.obtainModel()
        val requestBody = RequestBodyBuilder.build(params)
        // The request is composed onto the IO thread with results on the main thread. The
        // disposable goes to the presenter so it is tracked alongside the one from the
        // cancel-account check.
        val disposable = SchedulerHelper.composeIoToMain(
            RetrofitManager.service.updateUserInfo(requestBody),
            "RetrofitManager.service.\u2026chedulerUtils.ioToMain())"
        ).subscribe(
            UpdateUserResultConsumer(presenter),
            UpdateUserErrorConsumer(presenter)
        )
        presenter.addSubscription(disposable)
    }
}
