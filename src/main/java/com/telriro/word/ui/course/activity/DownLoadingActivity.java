/*
 * Lists every stored download task and lets the user pause or resume all of them from one control.
 * refreshTaskList reads the tasks from the DownLoadInfoDao singleton into videoList, sets the
 * control's label and icon, and builds the adapter on the first non-empty load; later loads only
 * swap the list in. Starting goes through DownloaderService with the "INIT" action, while pausing
 * cancels the service's static currentDownloader directly. Progress and completion arrive as
 * CourseDownloadEvent and are matched to rows by videoId, using the index found in videoList as
 * the adapter position.
 */
package com.telriro.word.ui.course.activity;

import android.content.Intent;
import action.DimensionUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.dialog.listener.Keep;
import app.click.listener.ViewEventDispatcher;
import app.dialog.DoubleChoiceDialog;
import event.CourseDownloadEvent;
import app.grayscale.ItemActionListener;
import media.NoOpListener;
import app.course.ui.ConfirmListener;
import utils.MapUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.telriro.commonlib.base.BaseWhiteStatusActivity;
import com.telriro.commonlib.view.LinearItemDecoration;
import com.telriro.word.R;
import com.telriro.word.ui.course.adapter.DownloadingAdapter;
import com.telriro.word.ui.course.model.DownLoadInfoDao;
import com.telriro.word.ui.course.model.Video;
import com.telriro.word.ui.course.service.DownloaderService;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载中界面
 */
@Keep
public class DownLoadingActivity extends BaseWhiteStatusActivity implements View.OnClickListener {

    public RecyclerView recyclerView;

    public DownloadingAdapter downloadingAdapter;

    public DownLoadInfoDao downLoadInfoDao;

    /**
     * Last task list read from the DAO; event handling treats its indexes as adapter positions, so
     * the adapter must list the same tasks in the same order.
     */
    public ArrayList<Video> videoList;

    public TextView allActionText;

    public ImageView allActionIcon;

    /**
     * Despite its name this holds the start-all/pause-all control (allActionLayout), not an
     * empty-state view.
     */
    public View emptyView;

    public static final int DEFAULT_INDEX = 0;
    @Override
    public int getLayoutId() {
        return 2131492901;
    }


    @Override
    public void initViews() {
        downLoadInfoDao = DownLoadInfoDao.getInstance(getApplicationContext());
    }

    @Override
    public void initListeners() {
        emptyView = findViewById(R.id.allActionLayout);
        recyclerView = findViewById(R.id.recyclerView);
        allActionText = findViewById(R.id.allActionText);
        allActionIcon = findViewById(R.id.allActionIcon);

        // Stays hidden until refreshTaskList finds at least one task.
        emptyView.setVisibility(View.GONE);

        if (recyclerView != null) {
            // Turning off change animations stops a row from cross-fading every time a progress
            // event rewrites it through setData.
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            if (itemAnimator != null) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }
        emptyView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        refreshTaskList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allActionLayout:
                // With no DAO or no tasks at all there is nothing to start or pause.
                if (downLoadInfoDao == null || downLoadInfoDao.getTaskCount() == 0) {
                    return;
                }

                // Zero waiting or loading tasks means everything is paused, so the control acts as
                // start-all; any other count makes it pause-all.
                int needStartCount = downLoadInfoDao.getWaitAndLoadingTaskCount();
                if (needStartCount == 0) {
                    // When NetworkUtils.isWifiConnected() returns false, the user must confirm in a dialog
                    // before anything starts. The dialog listeners receive this activity.
                    if (NetworkUtils.isWifiConnected()) {
                        startAllTasks();
                    } else {
                        final DoubleChoiceDialog.Builder builder = new DoubleChoiceDialog.Builder(this);
                        builder.setTitle("提示");
                        builder.setMessage("不在WIFI环境下载会消耗你的流量，是否继续？");
                        builder.okText = "继续";
                        builder.positiveListener = new ConfirmListener(this);
                        builder.cancelText = "取消";
                        builder.negativeListener = NoOpListener.INSTANCE;
                        builder.create().show();
                    }
                } else {
                    pauseAllTasks();
                }
                break;
        }
    }


    /**
     * Marks every task paused in the DAO, then stops the transfer in progress and reloads the list
     * so each row shows its new state.
     */
    public void pauseAllTasks() {
        downLoadInfoDao.allTaskPause(); // 暂停全部
        // 把当前的downloader 关闭
        if (DownloaderService.currentDownloader != null) {
            // The task is cancelled before the static reference is cleared, because once it is
            // null the running transfer can no longer be reached from here.
            DownloaderService.currentDownloader.downloadTask.cancel();
            DownloaderService.currentDownloader = null;
        }
        videoList = downLoadInfoDao.getAllDownLoadTask();
        if (downloadingAdapter != null) {
            downloadingAdapter.setNewInstance(videoList);
        }

    }

    /**
     * Marks every task started in the DAO, then sends "INIT" with no video extra, unlike
     * setVideoWaiting, so the service is only prompted to pick up queued work.
     */
    public void startAllTasks() {
        downLoadInfoDao.allTaskStart(); // 开始全部
        // 重新尝试启动任务
        Intent intent = new Intent(this, DownloaderService.class); // start download
        intent.setAction("INIT");
        try {
            startService(intent);
        } catch (Exception e) {
            // startService can throw, for example when the app may not start a background service;
            // the failure is only logged and the list is still reloaded.
            e.printStackTrace();
            com.blankj.utilcode.util.LogUtils.a("后台服务启动失败!");
        }
        videoList = downLoadInfoDao.getAllDownLoadTask();
        if (downloadingAdapter != null) {
            downloadingAdapter.setNewInstance(videoList);
        }
    }

    /**
     * Runs on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseDownLoadEvent(CourseDownloadEvent event) {
        String action = event.state;
        Video video = event.video;
        if ("DOWNLOADING".equals(action)) {
            if (videoList == null || videoList.size() == 0) {
                return;
            }
            // A linear scan by videoId; only the first matching row is updated.
            for (int j = 0; j < videoList.size(); j++) {
                if (videoList.get(j).getVideoId().equals(video.getVideoId())) {
                    if (downloadingAdapter != null) {
                        // Replaces row j with the event's Video so its progress is redrawn.
                        downloadingAdapter.setData(j, video);
                    }
                    return;
                }
            }
        } else if ("FINISH".equals(action)) {
            if (videoList == null || videoList.size() == 0) {
                return;
            }
            // 按 videoId 比较，不通过 equals() 比较
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).getVideoId().equals(video.getVideoId())) {
                    if (downloadingAdapter != null) {
                        // A finished task leaves this list, so its row is removed.
                        downloadingAdapter.removeAt(i);
                    }
                    return;
                }
            }
        }
    }

    /**
     * 查出全部下载任务，刷新任务列表。
     */
    public final void refreshTaskList() {
        // A null result changes nothing; an empty list hides the control and detaches the adapter.
        // It needs downLoadInfoDao and the views already looked up.
        videoList = downLoadInfoDao.getAllDownLoadTask();
        if (videoList != null && videoList.size() != 0) {
            // 没有等待/下载中的任务时显示“全部开始”，否则显示“全部暂停”
            int needStartCount = downLoadInfoDao.getWaitAndLoadingTaskCount();
            if (needStartCount == 0) {
                allActionText.setText("全部开始");
                allActionIcon.setImageResource(2131558401);
            } else {
                allActionText.setText("全部暂停");
                allActionIcon.setImageResource(2131558400);
            }

            emptyView.setVisibility(View.VISIBLE);

            // The adapter, layout manager and 4 dp decoration are set up only once, so repeated
            // refreshes never stack decorations. Taps on a row's operation icon go to
            // ViewEventDispatcher and long presses go to ItemActionListener, each given this
            // activity.
            if (downloadingAdapter == null) {
                downloadingAdapter = new DownloadingAdapter(this, videoList);
                downloadingAdapter.addChildClickViewIds(R.id.iv_down_loading_operation);
                downloadingAdapter.setOnItemChildClickListener(new ViewEventDispatcher(this));
                downloadingAdapter.setOnItemLongClickListener(new ItemActionListener(this));
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                LinearItemDecoration decoration = new LinearItemDecoration(DimensionUtils.dpToPx(4));
                decoration.showEdge = true;
                recyclerView.addItemDecoration(decoration);
                recyclerView.setAdapter(downloadingAdapter);
            } else {
                downloadingAdapter.setNewInstance(videoList);
            }
        } else if (videoList != null) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setAdapter(null);
        }
    }


    /**
     * 将某一个任务置为等待，并交给下载服务
     */
    public final void setVideoWaiting(Video video, int position) {
        // The state is set on the caller's Video object before it is sent as the "video" extra, so
        // the row redrawn at position shows WAIT; position must therefore be that video's row.
        video.setState("WAIT");
        Intent intent = new Intent(this, DownloaderService.class); // start download

        intent.putExtra("video", video);
        intent.setAction("INIT");
        startService(intent);
        if (downloadingAdapter != null) {
            downloadingAdapter.notifyItemChanged(position);
        }
    }

}
