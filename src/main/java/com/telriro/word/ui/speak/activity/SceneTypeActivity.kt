/*
 * Loads the scenes for the language id passed in the intent and shows them in a vertical list,
 * with a PageLoadingView covering the screen until the answer arrives. requestScenes builds a JSON
 * body from the language id and a cached int from SettingsPrefs. It posts that body as a multipart
 * form field to the tongueScene endpoint and gives a RequestCallback a soft reference to handler.
 * handler switches on msg.what: 1 parses the response and either fills the list or shows the empty
 * page, 0 only shows a toast, and -1 replaces the loading animation with the error page.
 * hideLoading removes the loading view and sets it to null, so every later branch checks it for
 * null first.
 */
package com.telriro.word.ui.speak.activity

import app.net.Hosts
import android.annotation.SuppressLint
import action.DimensionUtils
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.rentarex.MultipartRequestBuilder
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.commonlib.view.customView.PageLoadingView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.speak.adapter.SceneTypeAdapter
import utils.MapUtils
import params.RequestParams
import net.dorrenex.RequestCall
import app.speak.SceneLoadingListener
import app.media.RequestCallback
import app.media.SettingsPrefs
import app.dialog3.UiUtils
import java.lang.ref.SoftReference

class SceneTypeActivity() : BaseWhiteStatusActivity() {

    /**
     * Read from the "languageId" intent extra in initViews and sent unchanged in the request; a
     * missing extra leaves it null.
     */
    var languageId: String? = null
    /**
     * Assigned only in initListeners, and handler's success branch uses it, so initListeners must
     * have run before a success message is handled.
     */
    lateinit var recyclerView: RecyclerView
    var loadingView: PageLoadingView? = null

    companion object {
        const val defaultCode = 0
    }

    override fun initViews() {
        languageId =  getIntent().getStringExtra("languageId")
    }

    override fun initListeners() {
        // The loading page is created in code and added to the loading_layer container rather than
        // inflated from the layout, which is why hideLoading must remove it from that same
        // container.
        loadingView = PageLoadingView(this)
        loadingView!!.showLoading()
        val view: FrameLayout = findViewById(R.id.loading_layer)
        view.addView(loadingView)
        recyclerView = findViewById(R.id.recycler_view)

        // Reload clicks go to SceneLoadingListener; once hideLoading has set loadingView to null,
        // no loading page is left to reload from.
        loadingView!!.setOnReLoadClickListener(
            SceneLoadingListener(
                this
            )
        )
    }

    override fun initData() {
        requestScenes()
    }

    /**
     * 请求情景列表
     */
    fun requestScenes() {
        // Any exception while building or sending the request is only printed; nothing here posts
        // a failure to handler, so the loading page stays as it is.
        try {
            val jsonParam = RequestParams(null)
            jsonParam.put("languageId", languageId)
            jsonParam.put("androidVersion", SettingsPrefs.cachedInt)
            val json = jsonParam.toJson()
            val handler = this.handler
            val startTime = this.startTime
            LogUtils.d("https://api.vocab.example/tongue/tongueScene:\n" + json)
            // 弱持有 handler，避免请求回调时泄漏界面
            val reference = SoftReference(handler)
            val requestBuilder = MultipartRequestBuilder()
            requestBuilder.url = Hosts.API + "tongue/tongueScene"
            requestBuilder.setTag(startTime)
            requestBuilder.addParam("json", json)
            val call: RequestCall = requestBuilder.build()
            call.readTimeout = 10000L
            call.execute(
                RequestCallback(reference, true, Hosts.API + "tongue/tongueScene", -1, 1)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {//获取原声、地道情景
                    val requestParams =
                        RequestParams(msg.obj.toString())
                    // The response counts as a success only when its code equals the string
                    // "0000"; any other code shows the network-error toast and removes the loading
                    // page, which leaves the list empty.
                    if ("0000" == requestParams.getCode()) {
                        val scenesList = requestParams.getDataList()
                        // A null or empty list keeps the loading view and switches it to its
                        // no-content state instead of building an adapter.
                        if (scenesList != null && scenesList.size != 0) {
                            hideLoading()
                            // 创建适配器
                            val adapter: SceneTypeAdapter = SceneTypeAdapter(
                                this@SceneTypeActivity, scenesList
                            )
                            recyclerView!!.layoutManager = LinearLayoutManager(this@SceneTypeActivity)
                            // 自定义每个 item 间隔样式
                            val linearItemDecoration: LinearItemDecoration = LinearItemDecoration(
                                DimensionUtils.dpToPx(14f)
                            )
                            linearItemDecoration.showLast = true
                            linearItemDecoration.showFirst = true
                            recyclerView!!.addItemDecoration(linearItemDecoration)
                            recyclerView!!.adapter = adapter
                        } else {
                            if (loadingView != null) {
                                loadingView!!.showNoContent(true, -1, "")
                            }
                        }
                    } else {
                        ToastUtils.showLong(R.string.load_network_error)
                        hideLoading()
                    }
                }
                // Code 0 only shows a toast and, unlike -1, leaves the loading page as it is.
                0 -> {
                    if (msg.obj != null) {
                        val json = msg.obj.toString()
                    }
                    ToastUtils.showLong(R.string.load_network_error)
                }

                -1 -> {
                    if (loadingView != null) {
                        // 停止加载动画并显示错误页
                        if (loadingView!!.loadingView.isAnimating()) {
                            loadingView!!.loadingView.cancelAnimation()
                        }
                        // 8 and 0 are View.GONE and View.VISIBLE: the spinner is hidden, the error
                        // page is shown, and the no-content view is hidden so the two states never
                        // overlap.
                        loadingView!!.loadingView.setVisibility(8)
                        loadingView!!.errorView.setVisibility(0)
                        val emptyView: View? = loadingView!!.noContentView
                        if (emptyView != null) {
                            emptyView.setVisibility(8)
                        }
                    }
                    // arg1 picks the toast: 0, 404 and 500 each get their own text, and any other
                    // value shows only the error page.
                    var code = msg.arg1;
                    if (code == 0) {
                        UiUtils.showToast(MyApplication.context, "网络连接不可用")
                    } else if (code == 404) {
                        UiUtils.showToast(MyApplication.context, "请求失败")
                    } else if (code == 500) {
                        UiUtils.showToast(MyApplication.context, "请求超时，请重新请求！")
                    }
                }
                else -> {
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    fun hideLoading() {
        // A second call does nothing because loadingView is null after the first; the view is
        // released, hidden and detached from loading_layer before the reference is dropped.
        if (loadingView != null) {
            loadingView!!.releaseResources()
            loadingView!!.setVisibility(8)
            val view: FrameLayout = findViewById(R.id.loading_layer)
            view.removeView(loadingView)
            loadingView!!.releaseResources()
            loadingView = null
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scene_type
    }
}
