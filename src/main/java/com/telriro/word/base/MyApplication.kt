package com.telriro.word.base

import android.app.Application
import android.content.Context
import app.dispatch2.SchedulerUtils
import app.grayscale.GrayscaleActivityCallback
import app.listener.BaseView
import app.media.UserLoginStore
import app.net.ApiServices
import c7.ErrorConsumer
import c7.NextConsumer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.danikula.videocache.HttpProxyCacheServer
import com.mob.MobSDK
import com.telriro.commonlib.base.bean.LoadStatus
import com.tencent.mmkv.MMKV
import params.RequestParams
import presenter.AppPresenter
import request.RequestBodyBuilder

/**
 * The process: stores and utils first; the SDKs only once the user has agreed to the privacy terms
 * ([initSdks], from the splash or here on later launches). It is the view of the app-wide presenters,
 * and passes what they report to the screen in front.
 */
class MyApplication : Application(), BaseView {
    private val presenter = AppPresenter()
    val updatePresenter = AppPresenter()
    private var proxy: HttpProxyCacheServer? = null

    override fun onCreate() {
        super.onCreate()
        app = this
        appContext = applicationContext
        MMKV.initialize(this)
        Utils.init(this)
        ActivityUtils.addActivityLifecycleCallbacks(GrayscaleActivityCallback())
        presenter.attachView(this)
        updatePresenter.attachView(this)
        if (MMKV.defaultMMKV().decodeBool("agreeToTheAgreement", false)) initSdks()
    }

    fun getPresenter() = presenter

    /** Starts the SDKs: ShareSDK's host and the video-cache proxy. */
    fun initSdks() {
        MobSDK.init(this)
        getProxy(this)
    }

    /** Asks the server for a newer version and stores it; the main tabs' own check offers it. */
    fun requestVersionInfo() {
        updatePresenter.checkVersion(RequestBodyBuilder.addCommonParams(RequestParams(null)), 0)
    }

    /** Checks the stored token and refreshes the stored user (balance, VIP, level); "0003" clears the login. */
    fun autoLogin() {
        val token = UserLoginStore.getToken()
        if (token.isEmpty()) return
        presenter.checkViewAttached()
        presenter.addDisposable(ApiServices.service.checkToken(RequestBodyBuilder.build(RequestParams(null).put("token", token)))
            .compose(SchedulerUtils.ioToMain())
            .subscribe(NextConsumer(presenter, 0), ErrorConsumer(presenter, 0)))
    }

    private fun frontView() = ActivityUtils.getTopActivity() as? BaseView

    override fun showLoadStatus(status: LoadStatus) {
        frontView()?.showLoadStatus(status)
    }

    override fun showPageStatus(message: String, pageIndex: Int, status: LoadStatus) {
        frontView()?.showPageStatus(message, pageIndex, status)
    }

    override fun showLoading(message: String?, loadStatus: LoadStatus) {
        frontView()?.showLoading(message, loadStatus)
    }

    companion object {
        private lateinit var app: MyApplication

        @get:JvmName("instance")
        val instance: MyApplication get() = app

        @JvmStatic
        fun getInstance() = app

        /** Also a static field, for Java callers. */
        @get:JvmName("appContext")
        lateinit var appContext: Context

        @get:JvmName("context")
        val context: Context get() = appContext

        @JvmStatic
        fun getAppContext() = appContext

        /** The video cache's local proxy, made once. */
        @JvmStatic
        fun getProxy(context: Context): HttpProxyCacheServer =
            app.proxy ?: HttpProxyCacheServer(context.applicationContext).also { app.proxy = it }

        @JvmStatic
        fun getVideoCache(context: Context) = getProxy(context)
    }
}
