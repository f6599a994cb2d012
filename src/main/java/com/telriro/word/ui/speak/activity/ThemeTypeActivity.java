/*
 * Shows the topic list for one scene. initViews reads the SCENE_ID extra, initListeners lays a
 * PageLoadingView over fl_root and finds the RecyclerView, and initData calls requestTopics, which
 * posts a JSON request whose result comes back to the handler as message what 1. The handler is
 * the single point where the outcome becomes UI: an error page, a toast, or renderSceneDate
 * filling the list. The views must be set up by initListeners before any message with data
 * arrives, because the handler touches pageLoadingView and recyclerView.
 */
package com.telriro.word.ui.speak.activity;

import app.net.Hosts;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.HttpRequests;
import app.media.SettingsPrefs;
import app.speak.ThemeLoadingListener;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.telriro.commonlib.base.BaseWhiteStatusActivity;
import com.telriro.commonlib.view.customView.PageLoadingView;
import com.telriro.word.R;
import com.telriro.word.base.MyApplication;
import com.telriro.word.ui.speak.adapter.ThemeTypeAdapter;

import params.RequestParams;

import toast.ToastHelper;

import java.util.List;

public class ThemeTypeActivity extends BaseWhiteStatusActivity {
    public static final int FLAG_NONE = 0;
    public RecyclerView recyclerView;
    public String sceneId;

    public PageLoadingView pageLoadingView;

    /**
     * The no-argument Handler is bound to the Looper of the thread that creates it, here the
     * activity's main thread, so every branch may touch views. what is -1 for a failure with a
     * status in arg1, 0 for a network failure with an optional cause in obj, and 1 for a response
     * body in obj.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    // 加载失败：隐藏加载动画，显示错误页
                    if (pageLoadingView != null) {
                        if (pageLoadingView.loadingView.isAnimating()) {
                            pageLoadingView.loadingView.cancelAnimation();
                        }
                        pageLoadingView.loadingView.setVisibility(View.GONE);
                        pageLoadingView.errorView.setVisibility(View.VISIBLE);
                        if (pageLoadingView.noContentView != null) {
                            pageLoadingView.noContentView.setVisibility(View.GONE);
                        }
                    }
                    // arg1 chooses which toast appears: 0, 404 and 500 each get their own message,
                    // and any other status leaves only the error page.
                    if (msg.arg1 == 0) {
                        ToastHelper.show(MyApplication.appContext, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528");
                    } else if (msg.arg1 == 404) {
                        ToastHelper.show(MyApplication.appContext, "\u8bf7\u6c42\u5931\u8d25");
                    } else if (msg.arg1 == 500) {
                        ToastHelper.show(MyApplication.appContext, "\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u8bf7\u6c42\uff01");
                    }
                    break;
                case 0:
                    // The cause is logged only when present, but the toast is shown either way.
                    if (msg.obj != null) {
                        LogUtils.a("failure=" + msg.obj.toString());
                    }
                    ToastUtils.showLong(R.string.network_error);
                    break;
                case 1:
                    // For what 1, obj must be non-null, since its toString() is parsed as the JSON
                    // response.
                    renderSceneDate(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Has three outcomes: code "0000" with items fills the list, "0000" with a null or empty list
     * shows the no-content page, and any other code shows a network-error toast and drops the
     * loading view, leaving the list empty.
     */
    private void renderSceneDate(String json) {
        RequestParams data = new RequestParams(json);
        if ("0000".equals(data.getCode())) {
            List list = data.getList();
            if (list == null || list.size() == 0) {
                if (pageLoadingView != null) {
                    // The null check matters because removeLoadingView sets pageLoadingView to
                    // null, and a second response could arrive after that.
                    pageLoadingView.showNoContent(true, -1, "");
                }
            } else {
                removeLoadingView();
                ThemeTypeAdapter sceneTypeAdapter = new ThemeTypeAdapter(ThemeTypeActivity.this, list);
                // A new LinearLayoutManager and adapter are set on each successful render, so a
                // repeated response replaces the list instead of appending to it.
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(sceneTypeAdapter);
            }
        } else {
            ToastUtils.showLong(R.string.network_error);
            removeLoadingView();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme_type;
    }

    @Override
    public void initViews() {

        Intent it = getIntent();
        // sceneId is null when the extra is missing, and it is sent in the request as it is.
        sceneId = it.getStringExtra("SCENE_ID");

    }

    @Override
    public void initListeners() {
        pageLoadingView = new PageLoadingView(this);
        // The loading state is set before the view is attached, so the first frame already shows
        // the spinner.
        pageLoadingView.showLoading();
        ((FrameLayout) findViewById(R.id.fl_root)).addView(pageLoadingView);
        recyclerView = findViewById(R.id.rv_topic);
        pageLoadingView.setOnReLoadClickListener(new ThemeLoadingListener(this));
    }

    @Override
    public void initData() {

        requestTopics();
    }

    // 请求场景课程
    public final void requestTopics() {
        try {
            // Passing null gives an empty parameter set, which is then filled field by field.
            RequestParams data = new RequestParams(null);
            data.put("sceneId", sceneId);
            data.put("currentTime", System.currentTimeMillis());
            data.put("androidVersion", SettingsPrefs.getCachedInt());
            // The response is delivered to handler as message what 1. Any exception while building
            // or sending is only printed, so the loading view stays on screen.
            HttpRequests.sendJson(data.toJson(), Hosts.INSTANCE.getAPI() + "tongue/selectTopicsBySceneId", handler, 1, true, startTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    public final void removeLoadingView() {
        // The null check makes repeated calls harmless. Setting the field to null afterwards makes
        // the handler's branches skip the loading view from then on.
        if (pageLoadingView != null) {
            pageLoadingView.releaseResources();
            pageLoadingView.setVisibility(View.GONE);
            ((FrameLayout) findViewById(R.id.fl_root)).removeView(pageLoadingView);
            pageLoadingView.releaseResources();
            pageLoadingView = null;
        }
    }
}
