/*
 * Drives a settings screen where taps open other screens, web pages, confirm dialogs, a share
 * sheet or a sound toggle, and where an update check runs through a presenter. setRetryListener
 * wires the rows to onClick, initListeners fills the user header and sound switch from stored
 * state, and initData writes version and cache-size text into row tips. checkUpdate builds and
 * sends the request with the presenter as holder of the subscription, and onRemove routes a
 * returned result by its code, handing success to updateUI. The presenter is attached when the
 * activity object is constructed and detached in onDestroy.
 */
package com.telriro.word.ui.setting.activity

import app.dialog3.UiUtils
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.Html5Activity
import com.telriro.commonlib.base.bean.AppUpdateInfo
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.base.bean.ShareInfo
import com.telriro.word.ui.user.activity.UserInformationCenterActivity
import com.telriro.word.view.dialog.ShareDialog
import com.tencent.mmkv.MMKV
import app.click.listener.DialogCloseListener.CLOSE_SIMPLE as CancelListener
import app.media.UserLoginStore
import app.ui.presenter2.ErrorConsumer as UpdateErrorConsumer
import app.ui.presenter2.TaggedConsumer as UpdateResultConsumer
import app.callback3.RemoveCallback
import app.dialog.DoubleChoiceDialog
import utils.autoPaddingDynamic
import utils.setVisible
import common.AppUpdateDialog
import app.click.listener.FileSizeUtils
import kotlinx.android.synthetic.main.activity_setting_main.*
import login.LoginNavigator
import app.net.ApiServices as RetrofitManager
import params.RequestParams
import app.exercise.submit.HistoryPresenter
import request.RequestBodyBuilder
import app.dispatch2.CacheDialogListener
import app.dispatch2.DialogActionListener
import app.dispatch2.SchedulerUtils
import text.TextLocalizer
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import app.net.Hosts

/**
 * Acts as the click listener for every wired view and as the RemoveCallback that receives result
 * objects.
 */
class SettingMainActivity : BaseWhiteStatusActivity(), View.OnClickListener,
    RemoveCallback {

    override fun getLayoutId(): Int
        = R.layout.activity_setting_main

    override fun initViews() {}

    /**
     * Although lazy, the init block reads it at once, so the presenter exists and is attached from
     * construction onward.
     */
    val presenter: HistoryPresenter by lazy { HistoryPresenter() }

    init {
        presenter.attachView(this)
    }

    /**
     * Registers this activity for each settings row; rtv_login is wired separately in
     * initListeners, and only when a token exists.
     */
    override fun setRetryListener() { super.setRetryListener()
        ll_user_info.setOnClickListener(this)
        item_contact_service.setOnClickListener(this)
        item_business_cooperation.setOnClickListener(this)
        item_about_us.setOnClickListener(this)
        item_user_agreement.setOnClickListener(this)
        item_privacy_policy.setOnClickListener(this)
        item_clear_cache.setOnClickListener(this)
        item_check_update.setOnClickListener(this)
        item_share_app.setOnClickListener(this)
        ll_sound.setOnClickListener(this)

    }

    /**
     * Passes two thirds of the screen width, computed in integer math with the multiply first,
     * e.g. 1080 * 2 = 2160, then / 3 = 720.
     */
    override fun initListeners() { rtv_login.autoPaddingDynamic(ScreenUtils.getScreenWidth() * 2 / 3)
        // Sound defaults to on when the key has never been written; the ll_sound branch of onClick
        // writes the same key.
        sh_sound.isChecked = MMKV.defaultMMKV().decodeBool("key_play_sound", true)
        // A non-empty token counts as logged in; an empty or null token hides the logout button,
        // and ll_user_info keeps the visibility the layout gives it.
        if (!StringUtils.isEmpty(UserLoginStore.getToken())) { ll_user_info.setVisible(true)
            val user = UserLoginStore.getUserInfo()
            tv_user_name.text = user.nickName
            // The avatar loads only when headPortrait is non-null; the relative path is appended
            // to the media host, and one default image serves as both placeholder and error image.
            user.headPortrait?.run {
                val avatar = Hosts.MEDIA + this
                iv_header?.let { header ->
                    Glide.with(this@SettingMainActivity).load(avatar)
                        .placeholder(com.telriro.commonlib.R.mipmap.default_load_image)
                        .error(com.telriro.commonlib.R.mipmap.default_load_image)
                        .into(header)
                }
            }
            rtv_login.setVisible(true)
            rtv_login.setOnClickListener(this)
        } else { rtv_login.setVisible(false) }
    }

        /**
         * Each tip is set in its own try block, so a failure reading the version does not skip the
         * cache-size text, and vice versa.
         */
        override fun initData() { val it = item_check_update.tipsTV
            try { var version = AppUtils.getAppVersionName()
                it.text = String.format("\u5f53\u524d\u7248\u672c%s", version)
                it.setVisible(true) } catch (e: PackageManager.NameNotFoundException) { e.printStackTrace() }
            // This text is what onClick later compares with "0.0" to decide whether clearing is
            // offered.
            try { item_clear_cache.setTipStr(FileSizeUtils.getCacheSize(this)) } catch (e: Exception) { e.printStackTrace() }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_user_info -> startActivity(Intent(this@SettingMainActivity,UserInformationCenterActivity::class.java))
            // Logout asks for confirmation first; the confirming action is handled by a
            // DialogActionListener built with this activity.
            R.id.rtv_login -> UiUtils.showAlertDialog(this@SettingMainActivity,
                "\u9000\u56de\u767b\u5f55\u540e\u5c06\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\u80cc\u8bcd\u5b9d\u3002",
                "\u53d6\u6d88", "\u9000\u56de\u767b\u5f55", DialogActionListener(this))
            R.id.item_contact_service -> startActivity(Intent(this@SettingMainActivity,CustomerServiceActivity::class.java))
            R.id.item_business_cooperation -> startActivity(Intent(this@SettingMainActivity,BusinessCooperationActivity::class.java))
            R.id.item_about_us -> startActivity(Intent(this@SettingMainActivity,AboutUsActivity::class.java))
            // Agreement and privacy pages are web pages under the API host, each opened with a
            // fixed title.
            R.id.item_user_agreement -> Html5Activity.start(this@SettingMainActivity,
                Hosts.API + "useProtocol",
                "\u300a\u7528\u6237\u4f7f\u7528\u534f\u8bae\u300b")
            R.id.item_privacy_policy -> Html5Activity.start(this@SettingMainActivity,
                Hosts.API + "privacyProtocol",
                "\u300a\u9690\u79c1\u653f\u7b56\u300b")
            R.id.item_clear_cache -> {

                // Exact text match: only a tip reading exactly "0.0" counts as empty, so any other
                // rendering of zero still opens the confirm dialog.
                if ("0.0" != item_clear_cache.tipsTV.text.toString()) {
                    // The confirm button goes to a CacheDialogListener built with this activity,
                    // while cancel uses the shared close listener.
                    var dialogListener = CacheDialogListener(this)
                    DoubleChoiceDialog.Builder(this).setTitle("\u786e\u8ba4\u63d0\u793a")
                        .setMessage("\u786e\u5b9a\u6e05\u9664\u672c\u5e94\u7528\u7684\u5168\u90e8\u7f13\u5b58\uff1f")
                        .setNegativeButton("\u53d6\u6d88", CancelListener)
                        .setPositiveButton("\u662f\u7684", dialogListener)
                        .create().show()
                } else {
                    ToastUtils.showShort("\u60a8\u7684\u6587\u4ef6\u5939\u5f88\u5e72\u51c0~")
                }

            }
            R.id.item_check_update -> { checkUpdate() }
            R.id.item_share_app -> {
                // Share text comes from string resources, and the channel pattern is passed
                // through TextLocalizer.localize before going into ShareInfo.
                var content = MyApplication.getAppContext().resources.getString(R.string.share_app_title)
                var pattern = MyApplication.getAppContext().resources.getString(R.string.channel_adv)
                val inst = ShareInfo(
                    content, "http://a.app.qq.com/o/simple.jsp?pkgname=com.telriro.word",
                    TextLocalizer.localize(pattern)
                )
                // The app-name line and the note are both enabled with the same text; note is
                // nullable, so its text is set only when the builder already holds that view.
                ShareDialog.Builder(this, inst).apply {
                    appName = "\u5206\u4eab\u80cc\u8bcd\u5b9d\u7ed9\u670b\u53cb"
                    note?.text = "\u5206\u4eab\u80cc\u8bcd\u5b9d\u7ed9\u670b\u53cb"
                    isAppName = true
                    isNote = true
                }.show()
            }
            R.id.ll_sound -> {
                // Flips the switch and stores the new state under the key initListeners reads; a
                // toast appears only when sound is turned off.
                if (sh_sound.isChecked) { sh_sound.isChecked = false
                    MMKV.defaultMMKV().encode("key_play_sound", false)
                    ToastUtils.showShort("\u97f3\u6548\u5df2\u5173\u95ed!")
                }else{ sh_sound.isChecked = true
                    MMKV.defaultMMKV().encode("key_play_sound", true) }
            }
        }
    }


    companion object {
        const val defaultCode = 0x0 }

    private fun checkUpdate() {
        // platform and appIden are fixed at 0, and version is the numeric version code, not the
        // version name shown in initData.
        val params = RequestParams(null)
        params.put("platform", 0)
        params.put("appIden", 0)
        params.put("version", AppUtils.getAppVersionCode())
        presenter.checkViewAttached()
        // rootView is nullable, so no loading indicator appears when no view is attached.
        presenter.rootView?.showLoading("\u68c0\u67e5\u66f4\u65b0...")
        // first access creates the presenter's model
        presenter.model.value
        val requestBody = RequestBodyBuilder.build(params)
        // The request runs on the IO scheduler with results delivered on the main thread, and the
        // disposable is registered with the presenter.
        val disposable = RetrofitManager.service.checkUpdate(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(UpdateResultConsumer(presenter), UpdateErrorConsumer(presenter))
        presenter.addSubscription(disposable)
    }


    /**
     * Pairs with the attachView call in the init block.
     */
    override fun onDestroy() { super.onDestroy()
        presenter.detachView() }

    /**
     * "0000" goes to updateUI, "0003" runs the login check, and every other code shows the
     * result's message as a toast.
     */
    override fun onRemove(result: RequestParams) {
        when (result.code()) {
            "0000" -> { updateUI(result)
            } else -> { if ("0003" == result.code()) {
                    LoginNavigator.checkLogin(this@SettingMainActivity)
                }else{ ToastUtils.showShort(result.message()) } }
        }
    }

    /**
     * An update is offered only when both path and version are non-empty; a missing field defaults
     * to empty and leads to the up-to-date toast.
     */
    private fun updateUI(result: RequestParams) { if (result.outPojoWithDef(
                "path", ""
            ).isNotEmpty() && result.outPojoWithDef("version", "").isNotEmpty()
        ) { val appUpdateInfo = GsonUtils.getGson().fromJson(
                    GsonUtils.toJson(result.data()), AppUpdateInfo::class.java
                )
            // Persists the parsed info in MMKV under updateInfo, skipped when parsing yields null.
            appUpdateInfo?.run { MMKV.defaultMMKV().encode("updateInfo", this) }
            var appUpgradeDialog = AppUpdateDialog(this@SettingMainActivity, appUpdateInfo)
            // Type 1 calls showDialog(false); every other type calls showDialog(true).
            if (appUpgradeDialog.updateInfo.type == 1) appUpgradeDialog.showDialog(false)
            else appUpgradeDialog.showDialog(true)
        } else ToastUtils.showShort("\u5df2\u7ecf\u662f\u6700\u65b0\u7248")
    }


}
