/*
 * Runs the splash screen, which requires agreement to the user agreement before anything else,
 * stored in MMKV as "agreeToTheAgreement". Without that flag, initData shows a non-cancelable
 * UserAgreementTipsDialog. The activity's onString callback exits the process, and onInt stores
 * agreement, starts app services and continues. navigateNext picks the background image and sends
 * the version check, an optional token check and the config request. It then deletes temporary
 * directories and compares the stored and current version codes to choose login, guide or a
 * delayed action.
 */
package com.telriro.word.ui.welcome.activity

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import utils.MapUtils
import utils.ViewUtils
import c7.ErrorConsumer
import c7.FailureConsumer
import c7.NextConsumer
import c7.ResultConsumer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.mob.MobSDK
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.login.activity.LoginActivity
import com.telriro.word.view.dialog.UserAgreementTipsDialog
import com.tencent.mmkv.MMKV
import app.dialog.listener.OnIntCallback
import app.dialog.listener.OnStringCallback
import app.net.ApiServices as RetrofitManager
import app.dispatch2.SchedulerUtils
import com.blankj.utilcode.util.FileUtils
import app.ui.action.MultiActionRunnable
import request.RequestBodyBuilder
import app.media.StoragePaths
import app.media.UserLoginStore
import json.JsonUtils
import params.RequestParams
import java.io.File
import java.util.Objects
import kotlin.system.exitProcess

/** 闪屏页。 */
class WelcomeActivity : BaseWhiteStatusActivity(), OnStringCallback, OnIntCallback {
  /**
   * Kept so that a repeated initData call re-presents the same dialog instead of building another.
   */
  private var userAgreementDialog: UserAgreementTipsDialog? = null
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
    return view as T?
  }

  /**
   * Exits the whole app: finishes this activity and all others, then ends the process with status
   * 0.
   */
  override fun onString(string: String?) {
    finish()
    ActivityUtils.finishAllActivities()
    exitProcess(0)
  }

  override fun onInt(value: Int) {
    // Stored before navigateNext, so later launches skip the dialog.
    MMKV.defaultMMKV().encode("agreeToTheAgreement", true)
    val app = MyApplication.getInstance()!!
    app.requestVersionInfo()
    app.initSdks()
    navigateNext()
  }

  override fun onBeforeCreate(savedInstanceState: Bundle?) {
    // A launch that only brought an existing task forward finishes this new instance at once.
    if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) finish()
  }

  override fun initStatusBar() {
    super.initStatusBar()
    val decor = window.decorView
    decor.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
  }

  override fun initViews() {
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
  }

  override fun initListeners() {
    setTitleBarVisible(false)
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_welcome
  }

  override fun initData() {
    // A launch that onBeforeCreate finished shows nothing and starts nothing.
    if (isFinishing) return
    // A missing key reads as false, so a fresh install shows the dialog.
    val agreedToTheAgreement =
        MMKV.defaultMMKV().decodeBool("agreeToTheAgreement", false)
    if (!agreedToTheAgreement) {
      if (userAgreementDialog == null) {
        // With a single entry, the loop puts only "title". Index 1 would go under "content".
        val titles = arrayOf("温馨提示")
        userAgreementDialog = UserAgreementTipsDialog().also {
          it.arguments = Bundle().also { bundle ->
            bundle.putBoolean("cancelAble", false)
            for (i in titles.indices) {
              when (i) {
                0 -> {
                  bundle.putString("title", titles[i])
                }
                1 -> {
                  bundle.putString("content", titles[i])
                }
                else -> {}
              }
            }
          }
        }
        userAgreementDialog!!.show(supportFragmentManager, "UserAgreement")
      } else {
        // The existing dialog is dismissed and shown again under the same tag rather than stacked.
        userAgreementDialog!!.dismiss()
        userAgreementDialog?.show(supportFragmentManager, "UserAgreement")
      }
    } else {
      navigateNext()
    }
  }

  fun navigateNext() {
    // The user counts as logged in when the stored token is non-empty.
    val login = UserLoginStore.getToken().isNotEmpty()
    if (login) {
      val orzPicFile = File(StoragePaths.orzWelcomePicPath)
      if (orzPicFile.exists()) {
        // The stored JSON maps "key_orz_welcome_pic_uid" to the member the picture belongs to. A
        // null value, an empty string or unparsable JSON each give an empty map, so the lookup
        // falls back to "".
        val welcomePicUserIdJson = MMKV.defaultMMKV().decodeString("key_orz_welcome_pic")
        val map: Map<String, Any?> = if (welcomePicUserIdJson == null) {
          HashMap()
        } else if (welcomePicUserIdJson.isNotEmpty()) {
          JsonUtils.parseJson(welcomePicUserIdJson) ?: HashMap()
        } else {
          HashMap()
        }
        // The custom picture replaces the default background only when the user is logged in, the
        // file exists and the stored uid equals memberId.
        if (MapUtils.getValue(map, "key_orz_welcome_pic_uid", "") == UserLoginStore.get<String>("memberId", "")) {
          ViewUtils.setVisible(findCachedView<RelativeLayout>(R.id.rl_default_bg)!!, false)
          ViewUtils.setVisible(findCachedView<ImageView>(R.id.iv_pic)!!, true)
          val imagePath = orzPicFile.absolutePath
          val ivPic = findCachedView<ImageView>(R.id.iv_pic)
          if (ivPic != null && imagePath != null) {
            // Glide skips both memory and disk cache, so a file replaced at the same path is read
            // fresh.
            Glide.with(this).load(imagePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivPic)
          }
        } else {
          ViewUtils.setVisible(findCachedView<RelativeLayout>(R.id.rl_default_bg)!!, true)
          ViewUtils.setVisible(findCachedView<ImageView>(R.id.iv_pic)!!, false)
        }
      } else {
        ViewUtils.setVisible(findCachedView<RelativeLayout>(R.id.rl_default_bg)!!, true)
        ViewUtils.setVisible(findCachedView<ImageView>(R.id.iv_pic)!!, false)
      }
    } else {
      ViewUtils.setVisible(findCachedView<RelativeLayout>(R.id.rl_default_bg)!!, true)
      ViewUtils.setVisible(findCachedView<ImageView>(R.id.iv_pic)!!, false)
    }
    MobSDK.submitPolicyGrantResult(true, null)
    val app = MyApplication.getInstance()!!
    run {
      val presenter = app.getPresenter()
      val params = RequestParams(null)
      params.put("platform", 0)
      params.put("appIden", 0)
      params.put("version", AppUtils.getAppVersionCode())
      // The version check sends platform 0, appIden 0 and the current version code, flagged
      // PAGE_FLAG_NONE.
      presenter.checkVersion(params, PAGE_FLAG_NONE)
      // The token is read from the separate "userLoginInfoFile" MMKV store, and the token check is
      // sent only when that token is non-empty.
      val token: String = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
      if (!TextUtils.isEmpty(token)) {
        val tokenPresenter = app.getPresenter()
        val requestParams = RequestParams(null)
        requestParams.put("token", token)
        tokenPresenter.checkViewAttached()
        val tokenModel = tokenPresenter.getModel()
        val tokenRequestBody = RequestBodyBuilder.build(requestParams)
        // Objects.requireNonNull throws a NullPointerException here, before the request starts, if
        // the presenter returned no model.
        Objects.requireNonNull(tokenModel)
        // The request is subscribed on the IO side and its results are delivered on the main
        // thread. The disposable is registered with the presenter.
        val disposable = RetrofitManager.service.checkToken(tokenRequestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(NextConsumer(tokenPresenter, 1),
              ErrorConsumer(tokenPresenter, 1)
            )
        tokenPresenter.addDisposable(disposable)
      }
      val configPresenter = app.getPresenter()
      val configParams = RequestParams(null)
      configPresenter.checkViewAttached()
      val configModel = configPresenter.getModel()
      val configRequestBody = RequestBodyBuilder.build(configParams)
      Objects.requireNonNull(configModel)
      // The config request carries empty parameters. Its outcome goes to ResultConsumer or
      // FailureConsumer with tag 1.
      val disposable = RetrofitManager.service.requestConfig(configRequestBody)
          .compose(SchedulerUtils.ioToMain())
          .subscribe(ResultConsumer(configPresenter, 1),
            FailureConsumer(configPresenter, 1)
          )
      configPresenter.addDisposable(disposable)
    }
    // 清除临时文件目录。
    FileUtils.delete(StoragePaths.tempPath)
    // Both the temp and media cache directories are deleted on every run of navigateNext.
    FileUtils.delete(StoragePaths.mediaCachePath)
    val appCurrentVersionCode = AppUtils.getAppVersionCode()
    val cacheAppVersionCode = MMKV.defaultMMKV().decodeInt("appVersionCodeCache", 0)
    // The current code is saved before the comparison below, which still uses the old value.
    // Stored 0 opens login. Stored 12 with current 13 opens the guide. Both 13 waits.
    MMKV.defaultMMKV().encode("appVersionCodeCache", appCurrentVersionCode)
    // 首次启动
    if (cacheAppVersionCode == 0) {
      val loginIntent = Intent(this, LoginActivity::class.java)
      loginIntent.putExtra("toTarget", 1)
      // Login opens with a scene transition, and this screen finishes.
      val optionsCompat = ActivityOptions.makeSceneTransitionAnimation(this)
      startActivity(loginIntent, optionsCompat.toBundle())
      finish()
    } else if (cacheAppVersionCode != appCurrentVersionCode) {
      // The first start of a new version shows the guide, which ends on the index page.
      startActivity(Intent(this, GuidePagesActivity::class.java))
      finish()
    } else {
      // The splash stays up for 2000 ms, then MultiActionRunnable runs with this activity. Nothing
      // here finishes the activity.
      ThreadUtils.runOnUiThreadDelayed(MultiActionRunnable(this), 2000)
    }
  }

  companion object {
    /**
     * The page flag passed to checkVersion from the splash screen.
     */
    const val PAGE_FLAG_NONE = 0
  }

}
